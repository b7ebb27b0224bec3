package app.shader2;

import app.filter.GlFilter;

/**
 * The next clip appears in hexagonal cells, one cell at a time in random order.
 */
public final class HexagonFilter extends TransitionBase {
    private static final String SHADER = source(""
            + "vec4 transition(vec2 uv) {\n"
            + "    vec2 s = vec2(1.0, 1.7320508);\n"
            + "    vec2 p = uv * 12.0;\n"
            + "    vec2 a = mod(p, s) - s * 0.5;\n"
            + "    vec2 b = mod(p - s * 0.5, s) - s * 0.5;\n"
            + "    vec2 cell = dot(a, a) < dot(b, b) ? p - a : p - b;\n"
            + "    return mix(getFromColor(uv), getToColor(uv), 1.0 - step(progress, rand(cell)));\n"
            + "}\n");

    public HexagonFilter(GlFilter currentChain, GlFilter nextChain) {
        super(currentChain, nextChain, SHADER);
    }
}
