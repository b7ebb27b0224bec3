package app.shader2;

import app.filter.GlFilter;

/**
 * A dark vignette closes to black on the current clip and opens again on the next.
 */
public final class VignetteEffect extends TransitionBase {
    private static final String SHADER = source(""
            + "vec4 transition(vec2 uv) {\n"
            + "    float r = abs(1.0 - progress * 2.0) * 0.75;\n"
            + "    float v = 1.0 - smoothstep(r, r + 0.2, distance(uv, vec2(0.5)));\n"
            + "    vec4 c = progress < 0.5 ? getFromColor(uv) : getToColor(uv);\n"
            + "    return vec4(c.rgb * v, 1.0);\n"
            + "}\n");

    public VignetteEffect(GlFilter currentChain, GlFilter nextChain) {
        super(currentChain, nextChain, SHADER);
    }
}
