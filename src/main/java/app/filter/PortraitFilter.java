/*
 * Averages each pixel with two diagonal neighbours 1.5 pixels away, then lifts the result with a
 * power curve.
 */
package app.filter;

import android.opengl.GLES20;

/**
 * A soft portrait look: mid tones are lifted and the picture is slightly softened.
 */
public final class PortraitFilter extends GlFilter {
    /**
     * Weights 2, 1 and 1 over 4 give the pixel half of the average. pow with 0.85 leaves 0 and 1
     * alone but raises values between them: 0.5 becomes about 0.555.
     */
    private static final String FRAGMENT_SHADER = "precision mediump float;\n"
            + "varying highp vec2 vTextureCoord;\n"
            + "uniform lowp sampler2D sTexture;\n"
            + "uniform vec2 texelStep;\n"
            + "void main() {\n"
            + "lowp vec4 color = texture2D(sTexture, vTextureCoord);\n"
            + "vec3 soft = (color.rgb * 2.0\n"
            + "+ texture2D(sTexture, vTextureCoord + texelStep).rgb\n"
            + "+ texture2D(sTexture, vTextureCoord - texelStep).rgb) * 0.25;\n"
            + "gl_FragColor = vec4(pow(soft, vec3(0.85)), color.a);\n"
            + "}\n";

    public PortraitFilter() {
        super(DEFAULT_VERTEX_SHADER, FRAGMENT_SHADER);
    }

    @Override
    public void applyUniforms() {
        // Offsets both axes by the same 1.5 pixels, so the neighbours lie on a diagonal.
        GLES20.glUniform2f(getUniformLocation("texelStep"), 1.5f / Math.max(width, 1), 1.5f / Math.max(height, 1));
    }
}
