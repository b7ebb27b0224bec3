/*
 * Hands TransitionBase a GLSL body that samples both clips at the same wave-shifted coordinate and
 * blends them linearly by progress.
 */
package app.shader2;

import app.filter.GlFilter;

/**
 * Cross-fade through a rippling wave distortion that is strongest at the middle.
 */
public final class WaveTransition extends TransitionBase {
    /**
     * k is 0 at progress 0 and 1 and reaches 1 at 0.5, so the offset peaks at 0.02 texture units
     * midway and both ends sample undistorted.
     */
    private static final String SHADER = source(""
            + "vec4 transition(vec2 uv) {\n"
            + "    float k = sin(progress * 3.14159265);\n"
            + "    vec2 p = uv + vec2(sin(uv.y * 20.0 + progress * 10.0), cos(uv.x * 20.0 + progress * 10.0)) * 0.02 * k;\n"
            + "    return mix(getFromColor(p), getToColor(p), progress);\n"
            + "}\n");

    public WaveTransition(GlFilter currentChain, GlFilter nextChain) {
        super(currentChain, nextChain, SHADER);
    }
}
