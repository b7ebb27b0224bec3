package app.shader2;

import app.filter.GlFilter;

/**
 * Pixelates the current picture into growing squares, swaps to the next clip at the middle and
 * sharpens it again.
 */
public final class MosaicFilter extends TransitionBase {
    private static final String SHADER = source(""
            + "vec4 transition(vec2 uv) {\n"
            + "    float size = sin(progress * 3.14159265) * 0.05 + 0.0001;\n"
            + "    vec2 p = (floor(uv / size) + 0.5) * size;\n"
            + "    return mix(getFromColor(p), getToColor(p), smoothstep(0.4, 0.6, progress));\n"
            + "}\n");

    public MosaicFilter(GlFilter currentChain, GlFilter nextChain) {
        super(currentChain, nextChain, SHADER);
    }
}
