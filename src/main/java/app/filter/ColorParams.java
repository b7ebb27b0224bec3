/*
 * The pixel and its four direct neighbours, each one texel away, are sampled, and the pixel's
 * difference from the neighbours' mean is added back, scaled by four times sharpness and clamped
 * to 0..1. The texel step is derived at each draw from the size recorded by resize.
 */
package app.filter;

import android.opengl.GLES20;

/**
 * Sharpens the picture by sharpness (negative values soften it, 0 leaves it as it is): each pixel
 * is pushed away from the average of its neighbours.
 */
public final class ColorParams extends GlFilter {
    private static final String FRAGMENT_SHADER = "precision mediump float;\n"
            + "varying highp vec2 vTextureCoord;\n"
            + "uniform lowp sampler2D sTexture;\n"
            + "uniform vec2 texelStep;\n"
            + "uniform float sharpness;\n"
            + "void main() {\n"
            + "lowp vec4 color = texture2D(sTexture, vTextureCoord);\n"
            + "vec3 around = (texture2D(sTexture, vTextureCoord + vec2(texelStep.x, 0.0)).rgb\n"
            + "+ texture2D(sTexture, vTextureCoord - vec2(texelStep.x, 0.0)).rgb\n"
            + "+ texture2D(sTexture, vTextureCoord + vec2(0.0, texelStep.y)).rgb\n"
            + "+ texture2D(sTexture, vTextureCoord - vec2(0.0, texelStep.y)).rgb) * 0.25;\n"
            + "gl_FragColor = vec4(clamp(color.rgb + (color.rgb - around) * sharpness * 4.0, 0.0, 1.0), color.a);\n"
            + "}\n";

    /**
     * Example: a value of 0.6 whose neighbours average 0.5, at sharpness 0.5, becomes 0.6 + 0.1 ×
     * 0.5 × 4 = 0.8.
     */
    public float sharpness;

    public ColorParams() {
        super(DEFAULT_VERTEX_SHADER, FRAGMENT_SHADER);
    }

    @Override
    public void applyUniforms() {
        // The floor of 1 keeps the step finite before resize has run; a width of 1920 gives a step
        // of 1/1920, exactly one pixel.
        GLES20.glUniform2f(getUniformLocation("texelStep"), 1.0f / Math.max(width, 1), 1.0f / Math.max(height, 1));
        GLES20.glUniform1f(getUniformLocation("sharpness"), sharpness);
    }
}
