package app.shader2;

import app.filter.GlFilter;

/**
 * Cross-fade under a vignette that darkens the corners most at the middle of the transition.
 */
public final class VignetteFilter extends TransitionBase {
    private static final String SHADER = source(""
            + "vec4 transition(vec2 uv) {\n"
            + "    float v = 1.0 - sin(progress * 3.14159265) * smoothstep(0.2, 0.8, distance(uv, vec2(0.5)));\n"
            + "    vec4 c = mix(getFromColor(uv), getToColor(uv), progress);\n"
            + "    return vec4(c.rgb * v, 1.0);\n"
            + "}\n");

    public VignetteFilter(GlFilter currentChain, GlFilter nextChain) {
        super(currentChain, nextChain, SHADER);
    }
}
