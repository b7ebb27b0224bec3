package app.filter;

import android.opengl.GLES20;

/**
 * Moves the picture sideways by ratio, a fraction of its width; the edge pixels fill the
 * uncovered part.
 */
public final class OffsetRatioFilter extends GlFilter {
    private static final String FRAGMENT_SHADER = "precision mediump float;\n"
            + "varying highp vec2 vTextureCoord;\n"
            + "uniform lowp sampler2D sTexture;\n"
            + "uniform float ratio;\n"
            + "void main() {\n"
            + "gl_FragColor = texture2D(sTexture, clamp(vTextureCoord - vec2(ratio, 0.0), 0.0, 1.0));\n"
            + "}\n";

    public float ratio;

    public OffsetRatioFilter() {
        super(DEFAULT_VERTEX_SHADER, FRAGMENT_SHADER);
    }

    @Override
    public void applyUniforms() {
        GLES20.glUniform1f(getUniformLocation("ratio"), ratio);
    }
}
