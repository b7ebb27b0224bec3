package app.shader2;

import app.filter.GlFilter;

/**
 * The current clip fades to a warm monochrome tint, cuts softly to the next clip, whose colour
 * then comes back.
 */
public final class TintFilter extends TransitionBase {
    private static final String SHADER = source(""
            + "vec4 transition(vec2 uv) {\n"
            + "    vec4 c = mix(getFromColor(uv), getToColor(uv), smoothstep(0.4, 0.6, progress));\n"
            + "    float g = dot(c.rgb, vec3(0.299, 0.587, 0.114));\n"
            + "    float k = sin(progress * 3.14159265);\n"
            + "    return vec4(mix(c.rgb, vec3(g) * vec3(1.0, 0.9, 0.75), k), 1.0);\n"
            + "}\n");

    public TintFilter(GlFilter currentChain, GlFilter nextChain) {
        super(currentChain, nextChain, SHADER);
    }
}
