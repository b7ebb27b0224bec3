/*
 * Snaps each coordinate to the centre of its block and samples there, so every pixel in a block
 * gets the same colour.
 */
package app.filter;

import android.opengl.GLES20;

/**
 * Shows the picture as blocks of pixelSize by pixelSize pixels, each in the colour of its centre.
 */
public final class PixelateFilter extends GlFilter {
    /**
     * floor gives the block index and + 0.5 its centre; the clamp covers the last, partial block,
     * whose centre can lie past the edge.
     */
    private static final String FRAGMENT_SHADER = "precision mediump float;\n"
            + "varying highp vec2 vTextureCoord;\n"
            + "uniform lowp sampler2D sTexture;\n"
            + "uniform vec2 blockSize;\n"
            + "void main() {\n"
            + "vec2 uv = (floor(vTextureCoord / blockSize) + 0.5) * blockSize;\n"
            + "gl_FragColor = texture2D(sTexture, clamp(uv, 0.0, 1.0));\n"
            + "}\n";

    public float pixelSize = 10.0f;

    public PixelateFilter() {
        super(DEFAULT_VERTEX_SHADER, FRAGMENT_SHADER);
    }

    @Override
    public void applyUniforms() {
        // pixelSize 10 on a width of 1000 gives 0.01, so there are 100 blocks across.
        GLES20.glUniform2f(getUniformLocation("blockSize"), pixelSize / Math.max(width, 1), pixelSize / Math.max(height, 1));
    }
}
