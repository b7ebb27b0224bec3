/*
 * Averages the four neighbours that lie amount pixels left, right, above and below, and takes the
 * pixel's difference from that average as its edge value. Mode 1 adds twice the edge to the pixel.
 * Every other mode draws four times the edge on mid grey, so flat areas turn 0.5 grey.
 */
package app.filter;

import android.opengl.GLES20;

/**
 * Sharpens the picture: mode 1 compares each pixel with its neighbours amount pixels away and
 * pushes it away from their average; other modes keep only the edges that comparison finds.
 */
public final class PixelAmountFilter extends GlFilter {
    private static final String FRAGMENT_SHADER = "precision mediump float;\n"
            + "varying highp vec2 vTextureCoord;\n"
            + "uniform lowp sampler2D sTexture;\n"
            + "uniform int mode;\n"
            + "uniform vec2 texelStep;\n"
            + "void main() {\n"
            + "lowp vec4 color = texture2D(sTexture, vTextureCoord);\n"
            + "vec3 around = (texture2D(sTexture, vTextureCoord + vec2(texelStep.x, 0.0)).rgb\n"
            + "+ texture2D(sTexture, vTextureCoord - vec2(texelStep.x, 0.0)).rgb\n"
            + "+ texture2D(sTexture, vTextureCoord + vec2(0.0, texelStep.y)).rgb\n"
            + "+ texture2D(sTexture, vTextureCoord - vec2(0.0, texelStep.y)).rgb) * 0.25;\n"
            + "vec3 edge = color.rgb - around;\n"
            + "vec3 rgb = mode == 1 ? color.rgb + edge * 2.0 : vec3(0.5) + edge * 4.0;\n"
            + "gl_FragColor = vec4(clamp(rgb, 0.0, 1.0), color.a);\n"
            + "}\n";

    /**
     * Fixed at construction; only 1 is treated specially by the shader.
     */
    public final int mode;
    public float amount = 1.0f;

    public PixelAmountFilter(int mode) {
        super(DEFAULT_VERTEX_SHADER, FRAGMENT_SHADER);
        this.mode = mode;
    }

    @Override
    public void applyUniforms() {
        GLES20.glUniform1i(getUniformLocation("mode"), mode);
        // Turns amount from pixels into a fraction of the texture; Math.max keeps a zero size from
        // dividing by zero. With amount 1 and a width of 1000 the step is 0.001.
        GLES20.glUniform2f(getUniformLocation("texelStep"), amount / Math.max(width, 1), amount / Math.max(height, 1));
    }
}
