package app.shader2;

import app.filter.GlFilter;

/**
 * Zooms into the current clip while the next one settles from a close-up, cross-fading in
 * between.
 */
public final class ZoomEffect extends TransitionBase {
    private static final String SHADER = source(""
            + "vec4 transition(vec2 uv) {\n"
            + "    vec2 a = (uv - 0.5) / (1.0 + progress) + 0.5;\n"
            + "    vec2 b = (uv - 0.5) / (2.0 - progress) + 0.5;\n"
            + "    return mix(getFromColor(a), getToColor(b), smoothstep(0.3, 0.7, progress));\n"
            + "}\n");

    public ZoomEffect(GlFilter currentChain, GlFilter nextChain) {
        super(currentChain, nextChain, SHADER);
    }
}
