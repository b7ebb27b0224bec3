package app.shader2;

import android.opengl.GLES20;

import app.filter.GlFilter;

/**
 * Dissolves. Mode 0 is a plain cross-fade; mode 1 lets the next clip show through the dark parts
 * of the current picture first and the bright parts last.
 */
public final class ModeTransition extends TransitionBase {
    private static final String SHADER = source(""
            + "uniform float mode;\n"
            + "vec4 transition(vec2 uv) {\n"
            + "    vec4 a = getFromColor(uv);\n"
            + "    vec4 b = getToColor(uv);\n"
            + "    if (mode < 0.5) return mix(a, b, progress);\n"
            + "    float l = dot(a.rgb, vec3(0.299, 0.587, 0.114));\n"
            + "    return mix(a, b, smoothstep(l, l + 0.2, progress * 1.2));\n"
            + "}\n");

    /** Which variant to draw; see the class comment. */
    public final int mode;

    public ModeTransition(GlFilter currentChain, GlFilter nextChain, int mode) {
        super(currentChain, nextChain, SHADER);
        this.mode = mode;
    }

    @Override
    public void applyUniforms() {
        GLES20.glUniform1f(getUniformLocation("mode"), mode);
    }
}
