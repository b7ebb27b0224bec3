package app.shader2;

import app.filter.GlFilter;

/**
 * Soft diagonal wipe from the bottom-left corner to the top-right one.
 */
public final class GradientTransition extends TransitionBase {
    private static final String SHADER = source(""
            + "vec4 transition(vec2 uv) {\n"
            + "    float g = (uv.x + uv.y) * 0.5;\n"
            + "    return mix(getFromColor(uv), getToColor(uv), smoothstep(g, g + 0.2, progress * 1.2));\n"
            + "}\n");

    public GradientTransition(GlFilter currentChain, GlFilter nextChain) {
        super(currentChain, nextChain, SHADER);
    }
}
