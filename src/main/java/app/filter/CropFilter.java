package app.filter;

import android.opengl.GLES20;

/**
 * Shows only a rectangle of the input, stretched over the whole output. The rectangle is given in
 * fractions of the input, measured from its top left corner.
 */
public final class CropFilter extends GlFilter {
    private static final String FRAGMENT_SHADER = "precision mediump float;\n"
            + "varying highp vec2 vTextureCoord;\n"
            + "uniform lowp sampler2D sTexture;\n"
            + "uniform vec4 cropRect;\n"
            + "void main() {\n"
            + "vec2 uv = vec2(cropRect.x + vTextureCoord.x * cropRect.z, 1.0 - cropRect.y - cropRect.w + vTextureCoord.y * cropRect.w);\n"
            + "gl_FragColor = texture2D(sTexture, uv);\n"
            + "}\n";

    /** left, top, width, height as fractions of the input; the whole input by default. */
    public float[] cropRect = {0.0f, 0.0f, 1.0f, 1.0f};

    public CropFilter() {
        super(DEFAULT_VERTEX_SHADER, FRAGMENT_SHADER);
    }

    @Override
    public void applyUniforms() {
        GLES20.glUniform4f(getUniformLocation("cropRect"), cropRect[0], cropRect[1], cropRect[2], cropRect[3]);
    }

    public void setCropRect(float left, float top, float width, float height) {
        cropRect = new float[]{left, top, width, height};
    }
}
