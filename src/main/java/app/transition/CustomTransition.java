package app.transition;

import app.filter.GlFilter;
import app.shader2.TransitionBase;

/**
 * Split flap: the picture is cut into horizontal strips that flip over one after another from the
 * bottom, each showing the next clip on its back.
 */
public final class CustomTransition extends TransitionBase {
    private static final String SHADER = source(""
            + "vec4 transition(vec2 uv) {\n"
            + "    float row = floor(uv.y * 8.0);\n"
            + "    float t = clamp(progress * 2.0 - row / 8.0, 0.0, 1.0);\n"
            + "    float s = max(abs(1.0 - t * 2.0), 0.0001);\n"
            + "    float y = (fract(uv.y * 8.0) - 0.5) / s + 0.5;\n"
            + "    if (y < 0.0 || y > 1.0) return vec4(0.0, 0.0, 0.0, 1.0);\n"
            + "    vec2 p = vec2(uv.x, (row + y) / 8.0);\n"
            + "    return t < 0.5 ? getFromColor(p) : getToColor(p);\n"
            + "}\n");

    public CustomTransition(GlFilter currentChain, GlFilter nextChain) {
        super(currentChain, nextChain, SHADER);
    }
}
