package app.filter;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.HashMap;

import render.FrameBuffer;

/**
 * Base of every GL filter: one shader program that draws a texture over a full-screen quad into a
 * frame buffer. Subclasses set their own uniforms in {@link #applyUniforms()}. The constructor
 * keeps the shader text as given (encoded sources are handed on unchanged, never decoded).
 */
public class GlFilter {
    /** Pass-through vertex stage: position as given, texture coordinate xy forwarded. */
    public static final String DEFAULT_VERTEX_SHADER = "attribute highp vec4 aPosition;\nattribute highp vec4 aTextureCoord;\nvarying highp vec2 vTextureCoord;\nvoid main() {\ngl_Position = aPosition;\nvTextureCoord = aTextureCoord.xy;\n}\n";
    /** Copies the input texture unchanged. */
    public static final String DEFAULT_FRAGMENT_SHADER = "precision mediump float;\nvarying highp vec2 vTextureCoord;\nuniform lowp sampler2D sTexture;\nvoid main() {\ngl_FragColor = texture2D(sTexture, vTextureCoord);\n}\n";

    /** x, y, u, v for the four corners of a triangle strip covering the viewport. */
    private static final float[] QUAD = {
            -1.0f, 1.0f, 0.0f, 1.0f,
            1.0f, 1.0f, 1.0f, 1.0f,
            -1.0f, -1.0f, 0.0f, 0.0f,
            1.0f, -1.0f, 1.0f, 0.0f};

    public final String vertexShaderSource;
    public final String fragmentShaderSource;
    public int program;
    public int vertexShader;
    public int fragmentShader;
    public int width;
    public int height;
    public final HashMap<String, Integer> handles = new HashMap<>();
    public FloatBuffer quadBuffer;

    public GlFilter() {
        this(DEFAULT_VERTEX_SHADER, DEFAULT_FRAGMENT_SHADER);
    }

    public GlFilter(String vertexShaderSource, String fragmentShaderSource) {
        this.vertexShaderSource = vertexShaderSource;
        this.fragmentShaderSource = fragmentShaderSource;
    }

    /** Compiles and links the program on the GL thread; calling it again rebuilds it. */
    public void init() {
        deleteProgram();
        vertexShader = compileShader(GLES20.GL_VERTEX_SHADER, vertexShaderSource);
        fragmentShader = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderSource);
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        quadBuffer = ByteBuffer.allocateDirect(QUAD.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        quadBuffer.put(QUAD).position(0);
        getHandles();
    }

    /** Looks up the handles the program needs after linking; the base looks up the two attributes. */
    public void getHandles() {
        getUniformLocation("aPosition");
        getUniformLocation("aTextureCoord");
    }

    /** Records the output size in pixels. */
    public void resize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Advances any per-frame state before a draw; the base has none. */
    public void update() {
    }

    /** Draws the texture through this program into the bound frame buffer. */
    public void draw(int texture, FrameBuffer frameBuffer) {
        useProgram();
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glUniform1i(getUniformLocation("sTexture"), 0);
        applyUniforms();
        drawQuad();
    }

    /** Sets this filter's own uniforms; called by draw after the program is in use. */
    public void applyUniforms() {
    }

    /** Makes the program current and points the two attributes at the quad. */
    public void useProgram() {
        GLES20.glUseProgram(program);
        if (quadBuffer == null) {
            return;
        }
        int position = getUniformLocation("aPosition");
        int textureCoord = getUniformLocation("aTextureCoord");
        quadBuffer.position(0);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 16, quadBuffer);
        GLES20.glEnableVertexAttribArray(position);
        quadBuffer.position(2);
        GLES20.glVertexAttribPointer(textureCoord, 2, GLES20.GL_FLOAT, false, 16, quadBuffer);
        GLES20.glEnableVertexAttribArray(textureCoord);
        quadBuffer.position(0);
    }

    /** Draws the quad set up by useProgram, then leaves the attributes and texture unbound. */
    public void drawQuad() {
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(getUniformLocation("aPosition"));
        GLES20.glDisableVertexAttribArray(getUniformLocation("aTextureCoord"));
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    /**
     * Location of a uniform, or of an attribute when no uniform has that name; looked up once per
     * program and cached.
     */
    public int getUniformLocation(String name) {
        Integer cached = handles.get(name);
        if (cached != null) {
            return cached;
        }
        int location = GLES20.glGetUniformLocation(program, name);
        if (location == -1) {
            location = GLES20.glGetAttribLocation(program, name);
        }
        handles.put(name, location);
        return location;
    }

    /** Deletes the program and shaders; safe to call before init and more than once. */
    public void release() {
        deleteProgram();
    }

    private void deleteProgram() {
        if (program != 0) {
            GLES20.glDeleteProgram(program);
            program = 0;
        }
        if (vertexShader != 0) {
            GLES20.glDeleteShader(vertexShader);
            vertexShader = 0;
        }
        if (fragmentShader != 0) {
            GLES20.glDeleteShader(fragmentShader);
            fragmentShader = 0;
        }
        handles.clear();
    }

    private static int compileShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }
}
