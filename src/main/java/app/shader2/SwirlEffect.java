/*
 * Cross-fades from the current clip to the next, sampling both pictures at the same twisted point
 * so they swirl together.
 */
package app.shader2;

import app.filter.GlFilter;

/**
 * Cross-fade through a swirl that twists the middle of the picture, strongest halfway.
 */
public final class SwirlEffect extends TransitionBase {
    /**
     * The twist peaks at progress 0.5, reaching 6 radians at the centre and falling to zero at
     * radius 0.5, so the corners never move.
     */
    private static final String SHADER = source(""
            + "vec4 transition(vec2 uv) {\n"
            + "    vec2 c = uv - 0.5;\n"
            + "    float a = sin(progress * 3.14159265) * 12.0 * max(0.0, 0.5 - length(c));\n"
            + "    vec2 p = vec2(c.x * cos(a) - c.y * sin(a), c.x * sin(a) + c.y * cos(a)) + 0.5;\n"
            + "    return mix(getFromColor(p), getToColor(p), progress);\n"
            + "}\n");

    public SwirlEffect(GlFilter currentChain, GlFilter nextChain) {
        super(currentChain, nextChain, SHADER);
    }
}
