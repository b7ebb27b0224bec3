package app.shader2;

import app.filter.GlFilter;

/**
 * Burn: both pictures flare up towards white at the middle while the current clip gives way to
 * the next.
 */
public final class EndpointShaderPass extends TransitionBase {
    private static final String SHADER = source(""
            + "vec4 transition(vec2 uv) {\n"
            + "    vec4 a = getFromColor(uv);\n"
            + "    vec4 b = getToColor(uv);\n"
            + "    float k = sin(progress * 3.14159265);\n"
            + "    return vec4(clamp(mix(a.rgb, b.rgb, progress) + k * 0.3 * (a.rgb + b.rgb), 0.0, 1.0), 1.0);\n"
            + "}\n");

    public EndpointShaderPass(GlFilter currentChain, GlFilter nextChain) {
        super(currentChain, nextChain, SHADER);
    }
}
