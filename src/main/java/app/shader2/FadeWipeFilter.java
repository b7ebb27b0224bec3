package app.shader2;

import android.opengl.GLES20;

import app.filter.GlFilter;

/**
 * Iris with a soft edge. When opening, a circle growing from the centre shows the next clip;
 * otherwise the current picture closes into a shrinking circle over the next one.
 */
public final class FadeWipeFilter extends TransitionBase {
    private static final String SHADER = source(""
            + "uniform float opening;\n"
            + "vec4 transition(vec2 uv) {\n"
            + "    float d = distance(uv, vec2(0.5)) / 0.7072;\n"
            + "    float r = (opening > 0.5 ? progress : 1.0 - progress) * 1.1 - 0.05;\n"
            + "    float m = smoothstep(r - 0.05, r + 0.05, d);\n"
            + "    if (opening > 0.5) return mix(getToColor(uv), getFromColor(uv), m);\n"
            + "    return mix(getFromColor(uv), getToColor(uv), m);\n"
            + "}\n");

    /** True for a circle that opens on the next clip, false for one that closes on the current. */
    public boolean opening = true;

    public FadeWipeFilter(GlFilter currentChain, GlFilter nextChain) {
        super(currentChain, nextChain, SHADER);
    }

    @Override
    public void applyUniforms() {
        GLES20.glUniform1f(getUniformLocation("opening"), opening ? 1f : 0f);
    }
}
