package app.shader2;

import android.opengl.GLES20;

import app.filter.GlFilter;
import render.FrameBuffer;

/**
 * A transition between two clips: draws the current chain and the next chain into their own frame
 * buffers, then mixes the two pictures in one fragment shader as {@link #progress} runs from 0 to
 * 1. The shader reads the current picture from sTexture, the next from sTexture2 and the position
 * from progress; subclasses add their own uniforms in {@link #applyUniforms()}.
 */
public class TransitionBase extends GlFilter {
    /** Declarations shared by the transition shaders written with {@link #source(String)}. */
    public static final String HEADER = "precision mediump float;\n"
            + "varying highp vec2 vTextureCoord;\n"
            + "uniform lowp sampler2D sTexture;\n"
            + "uniform lowp sampler2D sTexture2;\n"
            + "uniform float progress;\n"
            + "vec4 getFromColor(vec2 uv) { return texture2D(sTexture, uv); }\n"
            + "vec4 getToColor(vec2 uv) { return texture2D(sTexture2, uv); }\n"
            + "float rand(vec2 co) { return fract(sin(dot(co, vec2(12.9898, 78.233))) * 43758.5453); }\n"
            + "bool outside(vec2 p) { return p.x < 0.0 || p.x > 1.0 || p.y < 0.0 || p.y > 1.0; }\n";

    public GlFilter currentChain;
    public GlFilter nextChain;
    public final FrameBuffer currentBuffer = new FrameBuffer();
    public final FrameBuffer nextBuffer = new FrameBuffer();
    /** Position of the transition, 0 (current clip) to 1 (next clip). */
    public float progress;
    /** Where the transition starts: the shader sees progressStart + (1 - progressStart) * progress. */
    public float progressStart;

    public TransitionBase(GlFilter currentChain, GlFilter nextChain, String fragmentShader) {
        super(DEFAULT_VERTEX_SHADER, fragmentShader);
        this.currentChain = currentChain;
        this.nextChain = nextChain;
        initParams();
    }

    /** Wraps a body that defines {@code vec4 transition(vec2 uv)} into a whole fragment shader. */
    public static String source(String body) {
        return HEADER + body + "void main() {\ngl_FragColor = transition(vTextureCoord);\n}\n";
    }

    /** Sets the default values of the subclass's parameters; runs in the constructor. */
    public void initParams() {
    }

    @Override
    public void init() {
        super.init();
        if (currentChain != null) {
            currentChain.init();
        }
        if (nextChain != null) {
            nextChain.init();
        }
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        currentBuffer.setup(width, height);
        nextBuffer.setup(width, height);
        if (currentChain != null) {
            currentChain.resize(width, height);
        }
        if (nextChain != null) {
            nextChain.resize(width, height);
        }
    }

    @Override
    public void update() {
        if (currentChain != null) {
            currentChain.update();
        }
        if (nextChain != null) {
            nextChain.update();
        }
    }

    /** Same as {@link #draw(int, FrameBuffer)}. */
    public void render(int texture, FrameBuffer frameBuffer) {
        draw(texture, frameBuffer);
    }

    @Override
    public void draw(int texture, FrameBuffer frameBuffer) {
        drawChain(currentChain, texture, currentBuffer);
        drawChain(nextChain, texture, nextBuffer);
        if (frameBuffer != null) {
            frameBuffer.bind();
        } else {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        }
        useProgram();
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, nextBuffer.textureId);
        GLES20.glUniform1i(getUniformLocation("sTexture2"), 1);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, currentBuffer.textureId);
        GLES20.glUniform1i(getUniformLocation("sTexture"), 0);
        float position = Math.max(0f, Math.min(1f, progress));
        GLES20.glUniform1f(getUniformLocation("progress"), progressStart + (1f - progressStart) * position);
        applyUniforms();
        drawQuad();
    }

    private static void drawChain(GlFilter chain, int texture, FrameBuffer buffer) {
        buffer.bind();
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        if (chain != null) {
            chain.draw(texture, buffer);
        }
        buffer.unbind();
    }

    @Override
    public void release() {
        if (currentChain != null) {
            currentChain.release();
        }
        if (nextChain != null) {
            nextChain.release();
        }
        currentBuffer.release();
        nextBuffer.release();
        super.release();
    }
}
