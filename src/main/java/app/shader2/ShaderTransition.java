package app.shader2;

import android.opengl.GLES20;

import app.filter.GlFilter;

/**
 * Cross-fade while the picture spins about the centre: clockwise for mode 0, anticlockwise for
 * mode 1, and for mode 2 clockwise while zooming out and back.
 */
public final class ShaderTransition extends TransitionBase {
    private static final String SHADER = source(""
            + "uniform float mode;\n"
            + "vec4 transition(vec2 uv) {\n"
            + "    float k = sin(progress * 3.14159265);\n"
            + "    float a = (mode > 0.5 && mode < 1.5 ? -1.0 : 1.0) * k * 0.8;\n"
            + "    float z = mode > 1.5 ? 1.0 - k * 0.5 : 1.0;\n"
            + "    vec2 c = uv - 0.5;\n"
            + "    vec2 p = vec2(c.x * cos(a) - c.y * sin(a), c.x * sin(a) + c.y * cos(a)) / z + 0.5;\n"
            + "    if (outside(p)) return vec4(0.0, 0.0, 0.0, 1.0);\n"
            + "    return mix(getFromColor(p), getToColor(p), progress);\n"
            + "}\n");

    /** Which variant to draw; see the class comment. */
    public final int mode;

    public ShaderTransition(GlFilter currentChain, GlFilter nextChain, int mode) {
        super(currentChain, nextChain, SHADER);
        this.mode = mode;
    }

    @Override
    public void applyUniforms() {
        GLES20.glUniform1f(getUniformLocation("mode"), mode);
    }
}
