package app.filter;

import android.opengl.GLES20;

/**
 * Moves the picture by (offsetX, offsetY), fractions of its width and height; the edge pixels
 * fill the uncovered part.
 */
public final class OffsetFilter extends GlFilter {
    private static final String FRAGMENT_SHADER = "precision mediump float;\n"
            + "varying highp vec2 vTextureCoord;\n"
            + "uniform lowp sampler2D sTexture;\n"
            + "uniform vec2 offset;\n"
            + "void main() {\n"
            + "gl_FragColor = texture2D(sTexture, clamp(vTextureCoord - offset, 0.0, 1.0));\n"
            + "}\n";

    public float offsetX;
    public float offsetY;

    public OffsetFilter() {
        super(DEFAULT_VERTEX_SHADER, FRAGMENT_SHADER);
    }

    @Override
    public void applyUniforms() {
        GLES20.glUniform2f(getUniformLocation("offset"), offsetX, offsetY);
    }
}
