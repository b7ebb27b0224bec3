/*
 * Builds a GL filter from a pass-through vertex shader and a fragment shader driven by tile
 * uniforms. resize caches per-tile fractions computed from the public row and column counts.
 * applyUniforms then sends those fractions, the offset and the inversion flag to the program each
 * time it is called.
 */
package app.render;

import android.opengl.GLES20;

import app.filter.GlFilter;

/**
 * {@link GlFilter} that passes tile size, tile offset and inversion uniforms
 * to its fragment shader. Tile sizes are derived from the row and column counts.
 */
public final class TileFilter extends GlFilter {
    /**
     * Passes each vertex position through unchanged and forwards the xy of its texture coordinate
     * to the fragment stage as vTextureCoord.
     */
    private static final String VERTEX_SHADER = "" +
            "attribute highp vec4 aPosition;\n" +
            "attribute highp vec4 aTextureCoord;\n" +
            "varying highp vec2 vTextureCoord;\n" +
            "void main() {\n" +
            "gl_Position = aPosition;\n" +
            "vTextureCoord = aTextureCoord.xy;\n" +
            "}\n";

    private static final String FRAGMENT_SHADER = "fShader_en_\u00ed\u00ef\u00e2\u00e0\u00e6\u00f0\u00e6\u00ec\u00ebW\u00ea\u00e2\u00e1\u00e6\u00f2\u00ea\u00edW\u00e3\u00e9\u00ec\u00de\u00f1s\u00f3\u00de\u00ef\u00f6\u00e6\u00eb\u00e4W\u00e5\u00e6\u00e4\u00e5\u00edW\u00f3\u00e2\u00e0jW\u00f3\u00d1\u00e2\u00f5\u00f1\u00f2\u00ef\u00e2\u00c0\u00ec\u00ec\u00ef\u00e1s\u00f2\u00eb\u00e6\u00e3\u00ec\u00ef\u00eaW\u00e9\u00ec\u00f4\u00edW\u00f0\u00de\u00ea\u00ed\u00e9\u00e2\u00efj\u00c1W\u00f0\u00d1\u00e2\u00f5\u00f1\u00f2\u00ef\u00e2s\u00f2\u00eb\u00e6\u00e3\u00ec\u00ef\u00eaW\u00e9\u00ec\u00f4\u00edW\u00e3\u00e9\u00ec\u00de\u00f1W\u00f1\u00e6\u00e9\u00e2\u00c5\u00e2\u00e6\u00e4\u00e5\u00f1s\u00f2\u00eb\u00e6\u00e3\u00ec\u00ef\u00eaW\u00e9\u00ec\u00f4\u00edW\u00e3\u00e9\u00ec\u00de\u00f1W\u00f1\u00e6\u00e9\u00e2\u00d4\u00e6\u00e1\u00f1\u00e5s\u00f2\u00eb\u00e6\u00e3\u00ec\u00ef\u00eaW\u00e6\u00eb\u00f1W\u00e6\u00eb\u00f3\u00e2\u00ef\u00f0\u00e2s\u00f2\u00eb\u00e6\u00e3\u00ec\u00ef\u00eaW\u00f3\u00e2\u00e0jW\u00f1\u00e6\u00e9\u00e2\u00cc\u00e3\u00e3\u00f0\u00e2\u00f1s\u00f3\u00ec\u00e6\u00e1W\u00ea\u00de\u00e6\u00eb=a\u00f8WWW\u00f3\u00e2\u00e0jW\u00f2\u00f3WuW\u00f3\u00d1\u00e2\u00f5\u00f1\u00f2\u00ef\u00e2\u00c0\u00ec\u00ec\u00ef\u00e1f\u00f5\u00f6WbWhfqmsWWW\u00e3\u00e9\u00ec\u00de\u00f1W\u00e4\u00ef\u00e6\u00e1\u00d5WuW\u00ea\u00ec\u00e1=\u00f2\u00f3f\u00f5dW\u00f1\u00e6\u00e9\u00e2\u00d4\u00e6\u00e1\u00f1\u00e5aWcW\u00f1\u00e6\u00e9\u00e2\u00cc\u00e3\u00e3\u00f0\u00e2\u00f1f\u00f5sWWW\u00e3\u00e9\u00ec\u00de\u00f1W\u00e4\u00ef\u00e6\u00e1\u00d6WuW\u00ea\u00ec\u00e1=\u00f2\u00f3f\u00f6dW\u00f1\u00e6\u00e9\u00e2\u00c5\u00e2\u00e6\u00e4\u00e5\u00f1aWcW\u00f1\u00e6\u00e9\u00e2\u00cc\u00e3\u00e3\u00f0\u00e2\u00f1f\u00f6sWWW\u00e4\u00ef\u00e6\u00e1\u00d5WuW\u00e6\u00eb\u00f1=\u00ea\u00ec\u00e1=\u00f2\u00f3f\u00f6WgW\u00f1\u00e6\u00e9\u00e2\u00c5\u00e2\u00e6\u00e4\u00e5\u00f1dWjfhaaWuuWhW//W\u00e6\u00eb\u00f3\u00e2\u00ef\u00f0\u00e2WuuWiWwWifhWeW\u00e4\u00ef\u00e6\u00e1\u00d5WrW\u00e4\u00ef\u00e6\u00e1\u00d5sWWW\u00f3\u00e2\u00e0jW\u00f5\u00f6WuW\u00f3\u00e2\u00e0j=\u00e4\u00ef\u00e6\u00e1\u00d5d\u00e4\u00ef\u00e6\u00e1\u00d6asWWW\u00e4\u00e9\u00dc\u00c3\u00ef\u00de\u00e4\u00c0\u00ec\u00e9\u00ec\u00efWuW\u00f1\u00e2\u00f5\u00f1\u00f2\u00ef\u00e2j\u00c1=\u00f0\u00d1\u00e2\u00f5\u00f1\u00f2\u00ef\u00e2d\u00f5\u00f6as\u00fa";


    /**
     * Fractions of the texture per tile, set only in resize: 1/tileRows and 1/tileColumns. Both
     * stay 0 until the first resize.
     */
    public float inverseTileHeight, inverseTileWidth;
    /**
     * Only resize reads these counts, so a change takes effect at the next resize. A count of 0
     * gives float Infinity rather than an exception.
     */
    public int tileColumns = 1;
    public int tileRows = 3;

    /**
     * Sent unchanged as the vec2 uniform tileOffset. The defaults are 0 horizontally and 0.5
     * vertically.
     */
    public float tileOffsetX = 0.0f;
    public float tileOffsetY = 0.5f;
    public boolean inverse = false;

    public TileFilter() {
        super(VERTEX_SHADER, FRAGMENT_SHADER);
    }

    @Override
    public final void applyUniforms() {
        // These uniforms receive fractions, not pixel sizes: with the defaults, height is 1/3
        // (about 0.333) and width is 1/1 = 1.0.
        GLES20.glUniform1f(getUniformLocation("tileHeight"), inverseTileHeight);
        GLES20.glUniform1f(getUniformLocation("tileWidth"), inverseTileWidth);
        // The flag is sent as an int uniform, 1 for true and 0 for false.
        GLES20.glUniform1i(getUniformLocation("inverse"), inverse ? 1 : 0);
        GLES20.glUniform2f(getUniformLocation("tileOffset"), tileOffsetX, tileOffsetY);
    }

    @Override
    public final void resize(int width, int height) {
        // Stores the new size in the inherited fields, then recomputes the tile fractions from the
        // current row and column counts.
        this.height = height;
        this.width = width;
        inverseTileHeight = 1f / tileRows;
        inverseTileWidth = 1f / tileColumns;
    }
}
