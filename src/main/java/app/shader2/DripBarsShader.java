package app.shader2;

import app.filter.GlFilter;

/**
 * The current picture drips down in narrow columns, each starting at its own time, uncovering the
 * next clip.
 */
public final class DripBarsShader extends TransitionBase {
    private static final String SHADER = source(""
            + "vec4 transition(vec2 uv) {\n"
            + "    float delay = rand(vec2(floor(uv.x * 24.0), 1.0)) * 0.5;\n"
            + "    float t = clamp((progress - delay) / 0.5, 0.0, 1.0);\n"
            + "    vec2 p = vec2(uv.x, uv.y + t);\n"
            + "    return p.y > 1.0 ? getToColor(uv) : getFromColor(p);\n"
            + "}\n");

    public DripBarsShader(GlFilter currentChain, GlFilter nextChain) {
        super(currentChain, nextChain, SHADER);
    }
}
