/*
 * Blurs an input texture by ping-ponging it through two offscreen framebuffers at reduced
 * resolution, then draws the result into the output buffer at full view size. A separable
 * seven-tap blur program runs horizontal and vertical passes in turn, and each pass reads the
 * texture the previous pass wrote. The calls must come in order: init creates the program and both
 * framebuffers, resize sizes them, and only then can draw run.
 */
package app.filter;

import android.opengl.GLES20;

import java.util.Objects;

import render.FrameBuffer;

public final class BlurFilter extends GlFilter {
    /**
     * Created in init and given a size in resize. Even passes render into A and odd passes into B.
     */
    public FrameBuffer blurBufferA;
    public FrameBuffer blurBufferB;
    /**
     * View width is integer-divided by this in resize, so it must be nonzero. A value of 2 gives
     * half-size blur buffers.
     */
    public int sizeDivisor;
    public int passCount;
    public int scaledWidth;
    public int scaledHeight;
    public int viewWidth;
    public int viewHeight;
    public FlipFilterProgram blurShader;
    /**
     * Multiplies the shader's direction vector, so it stretches every tap offset. With 1.1 the
     * outer taps sit 5.18 × 1.1 ≈ 5.69 units of 1/texSize from the centre.
     */
    public float blurRadius;

    public BlurFilter() {
        super("attribute highp vec4 aPosition;\nattribute highp vec4 aTextureCoord;\nvarying highp vec2 vTextureCoord;\nvoid main() {\ngl_Position = aPosition;\nvTextureCoord = aTextureCoord.xy;\n}\n",
                "precision mediump float;\nvarying highp vec2 vTextureCoord;\nuniform lowp sampler2D sTexture;\nvoid main() {\ngl_FragColor = texture2D(sTexture, vTextureCoord);\n}\n");
        this.blurRadius = 1.1f;
        // Samples the centre and three symmetric offsets along direction. The weights add up to
        // about 1.0 (0.196 + 2 × 0.402), which keeps overall brightness. When flip exceeds 0.001
        // the y coordinate is mirrored, so the eight default passes mirror an even number of
        // times.
        this.blurShader = new FlipFilterProgram("   precision highp float;\n   varying vec2 vTextureCoord;   uniform lowp sampler2D sTexture;   uniform vec2 texSize;   uniform float flip;   uniform vec2 direction;\nvoid main(){\n       vec2 tc = vTextureCoord;       tc.y = flip > 0.001 ? 1.0 - tc.y : tc.y;       vec4 vColor = texture2D(sTexture, vec2(tc.x, tc.y));       vec4 color = vec4(0.0);       vec2 off1 = vec2(1.411764705882353) * (direction / texSize);\n       vec2 off2 = vec2(3.2941176470588234) * (direction / texSize);\n       vec2 off3 = vec2(5.176470588235294) * (direction / texSize);\n       color += texture2D(sTexture, tc) * 0.1964825501511404;\n       color += texture2D(sTexture, tc + off1 ) * 0.2969069646728344;\n       color += texture2D(sTexture, tc - off1 ) * 0.2969069646728344;\n       color += texture2D(sTexture, tc + off2 ) * 0.09447039785044732;\n       color += texture2D(sTexture, tc - off2 ) * 0.09447039785044732;\n       color += texture2D(sTexture, tc + off3 ) * 0.010381362401148057;\n       color += texture2D(sTexture, tc - off3 ) * 0.010381362401148057;       gl_FragColor =  vec4(color.rgb, 1.0);}\n");
        this.passCount = 8;
        this.sizeDivisor = 1;
        this.scaledWidth = 0;
        this.scaledHeight = 0;
        this.viewWidth = 0;
        this.viewHeight = 0;
    }

    @Override
    public void draw(int inputTextureID, FrameBuffer outputBuffer) {
        // Alternate horizontal and vertical passes between the two buffers
        for (int i = 0; i < this.passCount; i++) {
            // With the default passCount of 8, passes 0, 2, 4 and 6 blur along x into A, and
            // passes 1, 3, 5 and 7 blur along y into B. The last pass therefore lands in B, which
            // is the buffer the final draw reads.
            if (i % 2 == 0) {
                this.blurBufferA.bind();
                int width = this.scaledWidth;
                int height = this.scaledHeight;
                GLES20.glViewport(0, 0, width, height);
                FlipFilterProgram shader = this.blurShader;
                float radius = this.blurRadius;
                Objects.requireNonNull(shader);
                shader.direction = new float[]{radius, 0.0f};
                this.blurShader.flip = 1.0f;
                // 16384 is GL_COLOR_BUFFER_BIT, so only the colour of the bound buffer is cleared
                // before it is overwritten.
                GLES20.glClear(16384);
                this.blurShader.draw(inputTextureID, this.blurBufferA);
                // Feeds this pass's output to the next pass, which chains the blurs.
                inputTextureID = this.blurBufferA.textureId;
            } else {
                this.blurBufferB.bind();
                int width = this.scaledWidth;
                int height = this.scaledHeight;
                GLES20.glViewport(0, 0, width, height);
                FlipFilterProgram shader = this.blurShader;
                float radius = this.blurRadius;
                Objects.requireNonNull(shader);
                shader.direction = new float[]{0.0f, radius};
                this.blurShader.flip = 1.0f;
                GLES20.glClear(16384);
                this.blurShader.draw(inputTextureID, this.blurBufferB);
                inputTextureID = this.blurBufferB.textureId;
            }
        }
        // Switches back to the caller's buffer and full view size so the blurred low-resolution
        // texture is scaled up to fill it.
        outputBuffer.bind();
        GLES20.glViewport(0, 0, this.viewWidth, this.viewHeight);
        super.draw(this.blurBufferB.textureId, outputBuffer);
    }

    @Override
    public void release() {
        super.release();
        GlFilter glFilter = this.blurShader;
        // Both buffers stay null until init runs, so release can be called before init without
        // failing.
        if (glFilter != null) {
            glFilter.release();
        }
        FrameBuffer bufferA = this.blurBufferA;
        if (bufferA != null) {
            bufferA.release();
        }
        FrameBuffer bufferB = this.blurBufferB;
        if (bufferB != null) {
            bufferB.release();
        }
    }

    @Override
    public void resize(int width, int height) {
        this.height = height;
        this.width = width;
        int scaledW = width / this.sizeDivisor;
        this.scaledWidth = scaledW;
        // Keeps the aspect ratio. For 1080×1920 with divisor 2, scaledW = 540 and scaledH = 1920 ×
        // 540 / 1080 = 960.
        int scaledH = (int) (height * scaledW * 1.0f / width);
        this.scaledHeight = scaledH;
        this.viewWidth = width;
        this.viewHeight = height;
        GlFilter glFilter = this.blurShader;
        // The blur program is given the reduced size rather than the view size, because it only
        // renders into the scaled buffers.
        glFilter.height = scaledH;
        glFilter.width = scaledW;
        FrameBuffer bufferA = this.blurBufferA;
        // Skipped when resize comes before init. The buffers would then stay unsized until the
        // next resize.
        if (bufferA != null) {
            bufferA.setup(scaledW, scaledH);
        }
        FrameBuffer bufferB = this.blurBufferB;
        if (bufferB != null) {
            bufferB.setup(this.scaledWidth, this.scaledHeight);
        }
    }

    @Override
    public void init() {
        super.init();
        this.blurShader.init();
        this.blurBufferA = new FrameBuffer();
        this.blurBufferB = new FrameBuffer();
    }
}
