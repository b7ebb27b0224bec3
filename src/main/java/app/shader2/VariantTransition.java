package app.shader2;

import android.opengl.GLES20;

import app.filter.GlFilter;

/**
 * Squeeze: the next picture pushes in from one side, compressing the current one against the
 * other; from the right for mode 0, from the top for mode 1 and from the left for mode 2.
 */
public final class VariantTransition extends TransitionBase {
    private static final String SHADER = source(""
            + "uniform float mode;\n"
            + "vec2 axis(vec2 v) {\n"
            + "    if (mode < 0.5) return v;\n"
            + "    if (mode < 1.5) return v.yx;\n"
            + "    return vec2(1.0 - v.x, v.y);\n"
            + "}\n"
            + "vec4 transition(vec2 uv) {\n"
            + "    vec2 p = axis(uv);\n"
            + "    float b = 1.0 - progress;\n"
            + "    if (p.x < b) return getFromColor(axis(vec2(p.x / max(b, 0.0001), p.y)));\n"
            + "    return getToColor(axis(vec2((p.x - b) / max(progress, 0.0001), p.y)));\n"
            + "}\n");

    /** Which variant to draw; see the class comment. */
    public final int mode;

    public VariantTransition(GlFilter currentChain, GlFilter nextChain, int mode) {
        super(currentChain, nextChain, SHADER);
        this.mode = mode;
    }

    @Override
    public void applyUniforms() {
        GLES20.glUniform1f(getUniformLocation("mode"), mode);
    }
}
