package app.shader2;

import android.opengl.GLES20;

import app.filter.GlFilter;

/**
 * Clock wipe: a hand sweeping round the centre from twelve o'clock reveals the next clip,
 * clockwise for mode 0 and anticlockwise for mode 1.
 */
public final class AngleSweepEffect extends TransitionBase {
    private static final String SHADER = source(""
            + "uniform float mode;\n"
            + "vec4 transition(vec2 uv) {\n"
            + "    vec2 d = uv - 0.5;\n"
            + "    float a = fract(atan(d.x, d.y) / 6.2831853 + 1.0);\n"
            + "    if (mode > 0.5) a = 1.0 - a;\n"
            + "    return mix(getFromColor(uv), getToColor(uv), 1.0 - step(progress, a));\n"
            + "}\n");

    /** Which variant to draw; see the class comment. */
    public final int mode;

    public AngleSweepEffect(GlFilter currentChain, GlFilter nextChain, int mode) {
        super(currentChain, nextChain, SHADER);
        this.mode = mode;
    }

    @Override
    public void applyUniforms() {
        GLES20.glUniform1f(getUniformLocation("mode"), mode);
    }
}
