package app.shader2;

import android.opengl.GLES20;

import app.filter.GlFilter;

/**
 * Mode 0 dissolves in random fine dots; mode 1 opens horizontal blinds and mode 2 vertical ones.
 */
public final class TransitionFilter extends TransitionBase {
    private static final String SHADER = source(""
            + "uniform float mode;\n"
            + "vec4 transition(vec2 uv) {\n"
            + "    float v;\n"
            + "    if (mode < 0.5) v = rand(floor(uv * 200.0));\n"
            + "    else if (mode < 1.5) v = fract(uv.y * 10.0);\n"
            + "    else v = fract(uv.x * 10.0);\n"
            + "    return mix(getFromColor(uv), getToColor(uv), 1.0 - step(progress, v));\n"
            + "}\n");

    /** Which variant to draw; see the class comment. */
    public final int mode;

    public TransitionFilter(GlFilter currentChain, GlFilter nextChain, int mode) {
        super(currentChain, nextChain, SHADER);
        this.mode = mode;
    }

    @Override
    public void applyUniforms() {
        GLES20.glUniform1f(getUniformLocation("mode"), mode);
    }
}
