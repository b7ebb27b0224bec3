package app.shader2;

import android.opengl.GLES20;

import app.filter.GlFilter;

/**
 * Dips to black: the current clip darkens into shadow and the next clip comes up out of it.
 */
public final class ShadowEffect extends TransitionBase {
    private static final String SHADER = source(""
            + "vec4 transition(vec2 uv) {\n"
            + "    float light = abs(progress * 2.0 - 1.0);\n"
            + "    vec4 c = progress < 0.5 ? getFromColor(uv) : getToColor(uv);\n"
            + "    return vec4(c.rgb * light, 1.0);\n"
            + "}\n");

    public ShadowEffect(GlFilter currentChain, GlFilter nextChain) {
        super(currentChain, nextChain, SHADER);
    }
}
