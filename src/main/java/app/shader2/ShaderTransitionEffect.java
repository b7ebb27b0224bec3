package app.shader2;

import android.opengl.GLES20;

import app.filter.GlFilter;

/**
 * Zooms about an anchor (0 centre, 1 left, 2 right, 3 top, 4 bottom). The three-argument form
 * shrinks the current picture into the anchor over the next clip; the four-argument form grows
 * the next picture out of the anchor, with an optional RGB flash colour at the middle (null for
 * none).
 */
public final class ShaderTransitionEffect extends TransitionBase {
    private static final String SHADER = source(""
            + "uniform vec2 anchor;\n"
            + "uniform float shrink;\n"
            + "uniform vec4 flash;\n"
            + "vec4 transition(vec2 uv) {\n"
            + "    float s = shrink > 0.5 ? 1.0 - progress : progress;\n"
            + "    vec2 q = anchor + (uv - anchor) / max(s, 0.0001);\n"
            + "    vec4 c;\n"
            + "    if (shrink > 0.5) {\n"
            + "        c = outside(q) ? getToColor(uv) : getFromColor(q);\n"
            + "    } else {\n"
            + "        c = outside(q) ? getFromColor(uv) : getToColor(q);\n"
            + "    }\n"
            + "    return mix(c, vec4(flash.rgb, 1.0), flash.a * (1.0 - abs(progress * 2.0 - 1.0)));\n"
            + "}\n");

    /** Anchor point: 0 centre, 1 left, 2 right, 3 top, 4 bottom. */
    public final int mode;
    /** True when the current picture shrinks away; false when the next one grows in. */
    public final boolean shrink;
    /** RGB of the flash at the middle, or null for none. */
    public final float[] flashColor;

    public ShaderTransitionEffect(GlFilter currentChain, GlFilter nextChain, int mode) {
        super(currentChain, nextChain, SHADER);
        this.mode = mode;
        this.shrink = true;
        this.flashColor = null;
    }

    public ShaderTransitionEffect(GlFilter currentChain, GlFilter nextChain, int mode, float[] flashColor) {
        super(currentChain, nextChain, SHADER);
        this.mode = mode;
        this.shrink = false;
        this.flashColor = flashColor;
    }

    @Override
    public void applyUniforms() {
        float x = mode == 1 ? 0f : mode == 2 ? 1f : 0.5f;
        float y = mode == 3 ? 1f : mode == 4 ? 0f : 0.5f;
        GLES20.glUniform2f(getUniformLocation("anchor"), x, y);
        GLES20.glUniform1f(getUniformLocation("shrink"), shrink ? 1f : 0f);
        if (flashColor != null) {
            GLES20.glUniform4f(getUniformLocation("flash"), flashColor[0], flashColor[1], flashColor[2], 1f);
        } else {
            GLES20.glUniform4f(getUniformLocation("flash"), 0f, 0f, 0f, 0f);
        }
    }
}
