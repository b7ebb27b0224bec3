/*
 * Renders the input texture through a fragment program driven by two float uniforms, tileWidth and
 * tileHeight. The constructor sets both to one half, and applyUniforms sends their current values
 * on every call. Assigning new values to the public fields therefore changes the next draw without
 * rebuilding the program.
 */
package app.filter;

import android.opengl.GLES20;

public final class TileFilter extends GlFilter {
    /**
     * Set to 2.0 in the constructor. The tile sizes below are computed from the literal 2.0f, not
     * from this field.
     */
    public float tileDivisor;
    public float tileHeight;
    public float tileWidth;

    public TileFilter() {
        super("attribute highp vec4 aPosition;\nattribute highp vec4 aTextureCoord;\nvarying highp vec2 vTextureCoord;\nvoid main() {\ngl_Position = aPosition;\nvTextureCoord = aTextureCoord.xy;\n}\n",
                "fShader_en_\u00ed\u00ef\u00e2\u00e0\u00e6\u00f0\u00e6\u00ec\u00ebW\u00ea\u00e2\u00e1\u00e6\u00f2\u00ea\u00edW\u00e3\u00e9\u00ec\u00de\u00f1s\u00f3\u00de\u00ef\u00f6\u00e6\u00eb\u00e4W\u00e5\u00e6\u00e4\u00e5\u00edW\u00f3\u00e2\u00e0jW\u00f3\u00d1\u00e2\u00f5\u00f1\u00f2\u00ef\u00e2\u00c0\u00ec\u00ec\u00ef\u00e1s\u00f2\u00eb\u00e6\u00e3\u00ec\u00ef\u00eaW\u00e9\u00ec\u00f4\u00edW\u00f0\u00de\u00ea\u00ed\u00e9\u00e2\u00efj\u00c1W\u00f0\u00d1\u00e2\u00f5\u00f1\u00f2\u00ef\u00e2s\u00f2\u00eb\u00e6\u00e3\u00ec\u00ef\u00eaW\u00e9\u00ec\u00f4\u00edW\u00e3\u00e9\u00ec\u00de\u00f1W\u00f1\u00e6\u00e9\u00e2\u00c5\u00e2\u00e6\u00e4\u00e5\u00f1s\u00f2\u00eb\u00e6\u00e3\u00ec\u00ef\u00eaW\u00e9\u00ec\u00f4\u00edW\u00e3\u00e9\u00ec\u00de\u00f1W\u00f1\u00e6\u00e9\u00e2\u00d4\u00e6\u00e1\u00f1\u00e5s\u00f3\u00ec\u00e6\u00e1W\u00ea\u00de\u00e6\u00eb=a\u00f8WWW\u00e3\u00e9\u00ec\u00de\u00f1W\u00e4\u00ef\u00e6\u00e1\u00d5WuW\u00ea\u00ec\u00e1=\u00f3\u00d1\u00e2\u00f5\u00f1\u00f2\u00ef\u00e2\u00c0\u00ec\u00ec\u00ef\u00e1f\u00f5dW\u00f1\u00e6\u00e9\u00e2\u00d4\u00e6\u00e1\u00f1\u00e5aWbWW=ifhWgW\u00f1\u00e6\u00e9\u00e2\u00d4\u00e6\u00e1\u00f1\u00e5asWWW\u00e3\u00e9\u00ec\u00de\u00f1W\u00e4\u00ef\u00e6\u00e1\u00d6WuW\u00ea\u00ec\u00e1=\u00f3\u00d1\u00e2\u00f5\u00f1\u00f2\u00ef\u00e2\u00c0\u00ec\u00ec\u00ef\u00e1f\u00f6dW\u00f1\u00e6\u00e9\u00e2\u00c5\u00e2\u00e6\u00e4\u00e5\u00f1aWbW=ifhWgW\u00f1\u00e6\u00e9\u00e2\u00c5\u00e2\u00e6\u00e4\u00e5\u00f1asWWW\u00f3\u00e2\u00e0jW\u00f2\u00f3WuW\u00f3\u00e2\u00e0j=\u00e4\u00ef\u00e6\u00e1\u00d5d\u00e4\u00ef\u00e6\u00e1\u00d6asWWW\u00e4\u00e9\u00dc\u00c3\u00ef\u00de\u00e4\u00c0\u00ec\u00e9\u00ec\u00efWuW\u00f1\u00e2\u00f5\u00f1\u00f2\u00ef\u00e2j\u00c1=\u00f0\u00d1\u00e2\u00f5\u00f1\u00f2\u00ef\u00e2d\u00f2\u00f3aWs\u00fa");
        this.tileDivisor = 2.0f;
        // 1 / 2 gives 0.5, so both tile dimensions start at half of the texture coordinate range.
        float tileSize = 1.0f / 2.0f;
        this.tileHeight = tileSize;
        this.tileWidth = tileSize;
    }

    @Override
    public final void applyUniforms() {
        // Sent as plain floats on every call, so changes to either field take effect on the next
        // draw.
        GLES20.glUniform1f(getUniformLocation("tileHeight"), this.tileHeight);
        GLES20.glUniform1f(getUniformLocation("tileWidth"), this.tileWidth);
    }
}
