package app.filter;

import android.opengl.GLES20;

/**
 * Bends the picture into waves: each column is moved up and down by amountY along a wave of
 * length lengthX, and each row sideways by amountX along a wave of length lengthY (all in
 * fractions of the picture).
 */
public final class GridDistortFilter extends GlFilter {
    private static final String FRAGMENT_SHADER = "precision mediump float;\n"
            + "varying highp vec2 vTextureCoord;\n"
            + "uniform lowp sampler2D sTexture;\n"
            + "uniform vec2 waveLength;\n"
            + "uniform vec2 waveAmount;\n"
            + "void main() {\n"
            + "vec2 uv = vTextureCoord;\n"
            + "uv.x += waveAmount.x * sin(6.2831853 * vTextureCoord.y / max(waveLength.y, 0.0001));\n"
            + "uv.y += waveAmount.y * sin(6.2831853 * vTextureCoord.x / max(waveLength.x, 0.0001));\n"
            + "gl_FragColor = texture2D(sTexture, clamp(uv, 0.0, 1.0));\n"
            + "}\n";

    public float lengthX = 1.0f;
    public float lengthY = 1.0f;
    public float amountX;
    public float amountY;

    public GridDistortFilter() {
        super(DEFAULT_VERTEX_SHADER, FRAGMENT_SHADER);
    }

    @Override
    public void applyUniforms() {
        GLES20.glUniform2f(getUniformLocation("waveLength"), lengthX, lengthY);
        GLES20.glUniform2f(getUniformLocation("waveAmount"), amountX, amountY);
    }
}
