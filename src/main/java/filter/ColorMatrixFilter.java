package filter;

import android.opengl.GLES20;

import app.filter.GlFilter;

/**
 * Multiplies each pixel's RGBA by a 4x4 colour matrix given row by row; a diagonal matrix scales
 * each channel on its own.
 */
public final class ColorMatrixFilter extends GlFilter {
    /** Row-major 4x4 matrix; the identity until a caller sets it. */
    public float[] matrix = new float[]{1f, 0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 0f, 1f};

    public ColorMatrixFilter() {
        super(DEFAULT_VERTEX_SHADER, "precision mediump float;\n"
                + "varying highp vec2 vTextureCoord;\n"
                + "uniform lowp sampler2D sTexture;\n"
                + "uniform mat4 colorMatrix;\n"
                + "void main() {\n"
                + "    gl_FragColor = clamp(texture2D(sTexture, vTextureCoord) * colorMatrix, 0.0, 1.0);\n"
                + "}\n");
    }

    @Override
    public void applyUniforms() {
        // GLSL matrices are column-major, so the row-major array is uploaded as is and applied
        // with the vector on the left (v * M), which uses its rows.
        GLES20.glUniformMatrix4fv(getUniformLocation("colorMatrix"), 1, false, matrix, 0);
    }
}
