package app.shader2;

import android.opengl.GLES20;

import app.filter.GlFilter;

/**
 * Card flip: the current picture squeezes to a line and the next one opens out of it, across the
 * width for mode 0 and the height for mode 1.
 */
public final class GlTransitionFilter extends TransitionBase {
    private static final String SHADER = source(""
            + "uniform float mode;\n"
            + "vec4 transition(vec2 uv) {\n"
            + "    float s = max(abs(1.0 - progress * 2.0), 0.0001);\n"
            + "    vec2 c = uv - 0.5;\n"
            + "    if (mode > 0.5) c.y /= s; else c.x /= s;\n"
            + "    vec2 q = c + 0.5;\n"
            + "    if (outside(q)) return vec4(0.0, 0.0, 0.0, 1.0);\n"
            + "    return progress < 0.5 ? getFromColor(q) : getToColor(q);\n"
            + "}\n");

    /** Which variant to draw; see the class comment. */
    public final int mode;

    public GlTransitionFilter(GlFilter currentChain, GlFilter nextChain, int mode) {
        super(currentChain, nextChain, SHADER);
        this.mode = mode;
    }

    @Override
    public void applyUniforms() {
        GLES20.glUniform1f(getUniformLocation("mode"), mode);
    }
}
