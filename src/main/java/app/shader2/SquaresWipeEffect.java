package app.shader2;

import app.filter.GlFilter;

/**
 * The next clip appears in a grid of squares that grow from their centres, sweeping diagonally
 * across the picture.
 */
public final class SquaresWipeEffect extends TransitionBase {
    private static final String SHADER = source(""
            + "vec4 transition(vec2 uv) {\n"
            + "    vec2 cell = floor(uv * 10.0);\n"
            + "    vec2 f = fract(uv * 10.0) - 0.5;\n"
            + "    float t = clamp(progress * 2.0 - (cell.x + cell.y) / 18.0, 0.0, 1.0);\n"
            + "    return mix(getFromColor(uv), getToColor(uv), 1.0 - step(t * 0.5, max(abs(f.x), abs(f.y))));\n"
            + "}\n");

    public SquaresWipeEffect(GlFilter currentChain, GlFilter nextChain) {
        super(currentChain, nextChain, SHADER);
    }
}
