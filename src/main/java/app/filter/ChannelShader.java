/*
 * A filter whose behaviour is fixed by the constructor's mode. Mode 1 selects one fragment source
 * and keeps a three-element weight array; any other mode selects the other source and starts with
 * the two-element weights {1, 0}. Both variants share the same pass-through vertex shader. On
 * every draw, applyUniforms reads mode to decide whether the weights go out as the vec3
 * "outputChannels" or the vec2 "direction". setChannelMask swaps in a fresh array of 0/1 weights.
 */
package app.filter;

import android.opengl.GLES20;

public final class ChannelShader extends GlFilter {
    /**
     * Defaults to {1, 1, 1} for mode 1; the constructor replaces it for every other mode, so its
     * length depends on mode.
     */
    public float[] channelWeights = new float[]{1.0f, 1.0f, 1.0f};
    /**
     * Final because it picks both the fragment source at construction and the uniform path in
     * applyUniforms; changing one without the other would leave them mismatched.
     */
    public final int mode;

    public ChannelShader(int mode) {
        super("attribute highp vec4 aPosition;\nattribute highp vec4 aTextureCoord;\nvarying highp vec2 vTextureCoord;\nvoid main() {\ngl_Position = aPosition;\nvTextureCoord = aTextureCoord.xy;\n}\n", mode != 1 ? "fShader_en_\u00ed\u00ef\u00e2\u00e0\u00e6\u00f0\u00e6\u00ec\u00ebW\u00ea\u00e2\u00e1\u00e6\u00f2\u00ea\u00edW\u00e3\u00e9\u00ec\u00de\u00f1s\u00f3\u00de\u00ef\u00f6\u00e6\u00eb\u00e4W\u00e5\u00e6\u00e4\u00e5\u00edW\u00f3\u00e2\u00e0jW\u00f3\u00d1\u00e2\u00f5\u00f1\u00f2\u00ef\u00e2\u00c0\u00ec\u00ec\u00ef\u00e1s\u00f2\u00eb\u00e6\u00e3\u00ec\u00ef\u00eaW\u00e9\u00ec\u00f4\u00edW\u00f0\u00de\u00ea\u00ed\u00e9\u00e2\u00efj\u00c1W\u00f0\u00d1\u00e2\u00f5\u00f1\u00f2\u00ef\u00e2s\u00f2\u00eb\u00e6\u00e3\u00ec\u00ef\u00eaW\u00e9\u00ec\u00f4\u00edW\u00f3\u00e2\u00e0jW\u00e1\u00e6\u00ef\u00e2\u00e0\u00f1\u00e6\u00ec\u00ebs\u00f3\u00ec\u00e6\u00e1W\u00ea\u00de\u00e6\u00eb=aW\u00f8W\u00f3\u00e2\u00e0jW\u00f2\u00f3WuW\u00f3\u00d1\u00e2\u00f5\u00f1\u00f2\u00ef\u00e2\u00c0\u00ec\u00ec\u00ef\u00e1sW\u00f3\u00e2\u00e0jW\u00ea\u00d2\u00d3WuW\u00f3\u00e2\u00e0j=hfhasW\u00e3\u00e9\u00ec\u00de\u00f1W\u00edWuWhfhsW\u00e6\u00e3=\u00e1\u00e6\u00ef\u00e2\u00e0\u00f1\u00e6\u00ec\u00ebf\u00f5WXuWhfha\u00f8WWW\u00ea\u00d2\u00d3f\u00f5WuWifhWeW\u00f2\u00f3f\u00f5sWWW\u00edWuW\u00f0\u00f1\u00e2\u00ed=\u00f2\u00f3f\u00f5dWhfmasW\u00faW\u00e2\u00e9\u00f0\u00e2\u00f8WW\u00ea\u00d2\u00d3f\u00f5WuW\u00f2\u00f3f\u00f5sW\u00faW\u00e6\u00e3=\u00e1\u00e6\u00ef\u00e2\u00e0\u00f1\u00e6\u00ec\u00ebf\u00f6WXuWhfha\u00f8WWW\u00ea\u00d2\u00d3f\u00f6WuWifhWeW\u00f2\u00f3f\u00f6sWWW\u00edWuW\u00f0\u00f1\u00e2\u00ed=\u00f2\u00f3f\u00f6dWhfmasW\u00faW\u00e2\u00e9\u00f0\u00e2\u00f8WW\u00ea\u00d2\u00d3f\u00f6WuW\u00f2\u00f3f\u00f6sW\u00faW\u00f3\u00e2\u00e0lW\u00ea\u00c0\u00ec\u00e9\u00ec\u00efWuW\u00f1\u00e2\u00f5\u00f1\u00f2\u00ef\u00e2j\u00c1=\u00f0\u00d1\u00e2\u00f5\u00f1\u00f2\u00ef\u00e2dW\u00ea\u00d2\u00d3asW\u00f3\u00e2\u00e0lW\u00ec\u00c0\u00ec\u00e9\u00ec\u00efWuW\u00f1\u00e2\u00f5\u00f1\u00f2\u00ef\u00e2j\u00c1=\u00f0\u00d1\u00e2\u00f5\u00f1\u00f2\u00ef\u00e2dW\u00f2\u00f3as\u00e4\u00e9\u00dc\u00c3\u00ef\u00de\u00e4\u00c0\u00ec\u00e9\u00ec\u00efWuW\u00ea\u00e6\u00f5=\u00ec\u00c0\u00ec\u00e9\u00ec\u00efdW\u00ea\u00c0\u00ec\u00e9\u00ec\u00efdW\u00edas\u00fa" : "fShader_en_\u00ed\u00ef\u00e2\u00e0\u00e6\u00f0\u00e6\u00ec\u00ebW\u00ea\u00e2\u00e1\u00e6\u00f2\u00ea\u00edW\u00e3\u00e9\u00ec\u00de\u00f1sW\u00f3\u00de\u00ef\u00f6\u00e6\u00eb\u00e4W\u00f3\u00e2\u00e0jW\u00f3\u00d1\u00e2\u00f5\u00f1\u00f2\u00ef\u00e2\u00c0\u00ec\u00ec\u00ef\u00e1sW\u00f2\u00eb\u00e6\u00e3\u00ec\u00ef\u00eaW\u00e9\u00ec\u00f4\u00edW\u00f0\u00de\u00ea\u00ed\u00e9\u00e2\u00efj\u00c1W\u00f0\u00d1\u00e2\u00f5\u00f1\u00f2\u00ef\u00e2sW\u00f2\u00eb\u00e6\u00e3\u00ec\u00ef\u00eaW\u00f3\u00e2\u00e0kW\u00ec\u00f2\u00f1\u00ed\u00f2\u00f1\u00c0\u00e5\u00de\u00eb\u00eb\u00e2\u00e9\u00f0s\u00f3\u00ec\u00e6\u00e1W\u00ea\u00de\u00e6\u00eb=aW\u00f8WWWW\u00e9\u00ec\u00f4\u00edW\u00f3\u00e2\u00e0lW\u00e0\u00ec\u00e9\u00ec\u00efWuW\u00f1\u00e2\u00f5\u00f1\u00f2\u00ef\u00e2j\u00c1=\u00f0\u00d1\u00e2\u00f5\u00f1\u00f2\u00ef\u00e2dW\u00f3\u00d1\u00e2\u00f5\u00f1\u00f2\u00ef\u00e2\u00c0\u00ec\u00ec\u00ef\u00e1asWWWW\u00e4\u00e9\u00dc\u00c3\u00ef\u00de\u00e4\u00c0\u00ec\u00e9\u00ec\u00efWuW\u00f3\u00e2\u00e0l=WWWWWWWWWWWWWWWWWWWWWWW\u00e0\u00ec\u00e9\u00ec\u00eff\u00ef\u00e4\u00dfWbW\u00ec\u00f2\u00f1\u00ed\u00f2\u00f1\u00c0\u00e5\u00de\u00eb\u00eb\u00e2\u00e9\u00f0dWWWWWWWWWWWWWWWWWWWWWWW\u00e0\u00ec\u00e9\u00ec\u00eff\u00deas\u00fa");
        this.mode = mode;
        // Runs after super(...) has already chosen the non-1 source, giving the vec2 path its two
        // starting weights; for example, mode 0 uploads direction (1, 0) unless the array is
        // replaced.
        if (mode != 1) {
            this.channelWeights = new float[]{1.0f, 0.0f};
        }
    }

    @Override
    public final void applyUniforms() {
        // Mode 1 sends three weights as "outputChannels". Every other mode, including 0, sends the
        // first two weights as the "direction" vec2.
        switch (this.mode) {
            default:
                int location = getUniformLocation("direction");
                float[] weights = this.channelWeights;
                // Only indices 0 and 1 are read, so a third value, such as the one setChannelMask
                // writes, is ignored on this path; an array shorter than two throws.
                GLES20.glUniform2f(location, weights[0], weights[1]);
                return;
            case 1:
                // glUniform3fv with count 1 reads three floats from offset 0, so in mode 1 the
                // array must hold at least three.
                GLES20.glUniform3fv(getUniformLocation("outputChannels"), 1, this.channelWeights, 0);
                return;
        }
    }

    /**
     * Each flag maps to 1.0 or 0.0 in red, green, blue order; for example, (true, false, false)
     * yields {1, 0, 0}. A new array is assigned rather than editing the old one in place.
     */
    public final void setChannelMask(boolean red, boolean green, boolean blue) {
        this.channelWeights = new float[]{red ? 1.0f : 0.0f, green ? 1.0f : 0.0f, blue ? 1.0f : 0.0f};
    }
}
