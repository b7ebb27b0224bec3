/*
 * Builds a wipe shader whose direction is fixed at construction by an integer type, which picks
 * the expression placed into the decoded program source. Two inputs are registered: an
 * OffsetRatioFilter with ratio 0.003 and a plain GlFilter. Callers then set progress and reversed
 * as needed. bindUniforms uploads these as the progress and toggle uniforms after the base
 * uniforms.
 */
package shaders;

import android.opengl.GLES20;
import android.util.Pair;

import app.filter.GlFilter;
import app.filter.OffsetRatioFilter;

import render.FrameBuffer;

import app.util.TextDecoder;

import java.util.ArrayList;

public final class WipeShader extends ShaderBase {
    public OffsetRatioFilter edgeSettings = new OffsetRatioFilter();
    public float progress;
    public boolean reversed;

    public WipeShader(int type) {
        // sourceFor must be static because it is evaluated as the super call's argument, before
        // the instance is initialised.
        super(sourceFor(type));
        addInputs(edgeSettings, new GlFilter());

        // The ratio is set after registration, on the same OffsetRatioFilter instance that was
        // passed to addInputs.
        edgeSettings.ratio = 0.003f;
        progress = 0;
        reversed = false;
    }

    /**
     * Removes the fShader_en_ prefix and decodes the remainder with TextDecoder. It then replaces
     * every occurrence of the text param with an expression in uv chosen by type. The string is
     * rebuilt and decoded on each construction.
     */
    private static String sourceFor(int type) {
        String source = TextDecoder.decode("fShader_en_\u00ed\u00ef\u00e2\u00e0\u00e6\u00f0\u00e6\u00ec\u00ebW\u00ea\u00e2\u00e1\u00e6\u00f2\u00ea\u00edW\u00e3\u00e9\u00ec\u00de\u00f1s\u00f3\u00de\u00ef\u00f6\u00e6\u00eb\u00e4W\u00e5\u00e6\u00e4\u00e5\u00edW\u00f3\u00e2\u00e0jW\u00f3\u00d1\u00e2\u00f5\u00f1\u00f2\u00ef\u00e2\u00c0\u00ec\u00ec\u00ef\u00e1s\u00f2\u00eb\u00e6\u00e3\u00ec\u00ef\u00eaW\u00e9\u00ec\u00f4\u00edW\u00f0\u00de\u00ea\u00ed\u00e9\u00e2\u00efj\u00c1W\u00f0\u00d1\u00e2\u00f5\u00f1\u00f2\u00ef\u00e2hs\u00f2\u00eb\u00e6\u00e3\u00ec\u00ef\u00eaW\u00e9\u00ec\u00f4\u00edW\u00f0\u00de\u00ea\u00ed\u00e9\u00e2\u00efj\u00c1W\u00f0\u00d1\u00e2\u00f5\u00f1\u00f2\u00ef\u00e2is\u00f2\u00eb\u00e6\u00e3\u00ec\u00ef\u00eaW\u00e9\u00ec\u00f4\u00edW\u00e6\u00eb\u00f1W\u00f1\u00ec\u00e4\u00e4\u00e9\u00e2s\u00f2\u00eb\u00e6\u00e3\u00ec\u00ef\u00eaW\u00e9\u00ec\u00f4\u00edW\u00e3\u00e9\u00ec\u00de\u00f1W\u00ed\u00ef\u00ec\u00e4\u00ef\u00e2\u00f0\u00f0s\u00f3\u00ec\u00e6\u00e1W\u00ea\u00de\u00e6\u00eb=aW\u00f8WWW\u00f3\u00e2\u00e0jW\u00f2\u00f3WuW\u00f3\u00d1\u00e2\u00f5\u00f1\u00f2\u00ef\u00e2\u00c0\u00ec\u00ec\u00ef\u00e1sWWW\u00f3\u00e2\u00e0lW\u00e0\u00ec\u00e9yWuW\u00f3\u00e2\u00e0l=hfhasWWW\u00f3\u00e2\u00e0lW\u00e0\u00ec\u00e9zWuW\u00f3\u00e2\u00e0l=hfhasWWW\u00f3\u00e2\u00e0lW\u00df\u00de\u00f0\u00e2iWuW\u00f1\u00e2\u00f5\u00f1\u00f2\u00ef\u00e2j\u00c1=\u00f0\u00d1\u00e2\u00f5\u00f1\u00f2\u00ef\u00e2hd\u00f2\u00f3asWWW\u00f3\u00e2\u00e0lW\u00df\u00de\u00f0\u00e2jWuW\u00f1\u00e2\u00f5\u00f1\u00f2\u00ef\u00e2j\u00c1=\u00f0\u00d1\u00e2\u00f5\u00f1\u00f2\u00ef\u00e2id\u00f2\u00f3asWWW\u00e6\u00e3=\u00f1\u00ec\u00e4\u00e4\u00e9\u00e2WuuWiaW\u00f8WWWW\u00e0\u00ec\u00e9yWuW\u00df\u00de\u00f0\u00e2jsWWWW\u00e0\u00ec\u00e9zWuW\u00df\u00de\u00f0\u00e2isWWW\u00fa\u00e2\u00e9\u00f0\u00e2W\u00f8WWWW\u00e0\u00ec\u00e9yWuW\u00df\u00de\u00f0\u00e2isWWWW\u00e0\u00ec\u00e9zWuW\u00df\u00de\u00f0\u00e2jsWWW\u00faWWW\u00e3\u00e9\u00ec\u00de\u00f1W\u00e1WuW\u00f0\u00f1\u00e2\u00ed=W\u00ed\u00de\u00ef\u00de\u00eaWdW\u00ed\u00ef\u00ec\u00e4\u00ef\u00e2\u00f0\u00f0asWWW\u00e4\u00e9\u00dc\u00c3\u00ef\u00de\u00e4\u00c0\u00ec\u00e9\u00ec\u00efWuW\u00ea\u00e6\u00f5=\u00e0\u00ec\u00e9ydW\u00e0\u00ec\u00e9zdW\u00e1as\u00fa"
                .replace("fShader_en_", ""));

        // For uv in 0 to 1, each expression also stays in 0 to 1. With uv (0.2, 0.6): type 4 gives
        // 0.4, type 3 gives 1 - 0.8 / 2 = 0.6, type 5 gives 0.2, type 8 gives 0.6, and the default
        // gives 0.8.
        switch (type) {
            case 3:
                source = source.replace("param", "1.0 - (uv.x + uv.y) / 2.0");
                break;
            case 2:
                source = source.replace("param", "((1.0 - uv.x) + uv.y) / 2.0");
                break;
            case 1:
                source = source.replace("param", "(uv.x + (1.0 - uv.y)) / 2.0");
                break;
            case 4:
                source = source.replace("param", "(uv.x + uv.y) / 2.0");
                break;
            case 5:
                source = source.replace("param", "uv.x");
                break;
            case 7:
                source = source.replace("param", "1.0 - uv.y");
                break;
            case 8:
                source = source.replace("param", "uv.y");
                break;
            // Type 6 and every type outside 1 to 8 share this branch, so an unrecognised type
            // still produces a source, using 1.0 - uv.x.
            case 6:
            default:
                source = source.replace("param", "1.0 - uv.x");
                break;
        }

        return source;
    }

    @Override
    public final void bindUniforms(int programHandle, FrameBuffer input, ArrayList<Pair<GlFilter, FrameBuffer>> children) {
        super.bindUniforms(programHandle, input, children);
        // reversed reaches the program only as the int 1 or 0 in the toggle uniform. progress is
        // passed through unchanged, with no clamping here.
        GLES20.glUniform1i(getUniformLocation("toggle"), reversed ? 1 : 0);
        GLES20.glUniform1f(getUniformLocation("progress"), progress);
    }
}
