package app.shader2;

import android.opengl.GLES20;

import app.filter.GlFilter;

/**
 * Cross-fade while the pictures stretch and relax: across the width for mode 0, the height for
 * mode 1 and both for mode 2.
 */
public final class TransitionEffect extends TransitionBase {
    private static final String SHADER = source(""
            + "uniform float mode;\n"
            + "vec4 transition(vec2 uv) {\n"
            + "    float k = 1.0 + sin(progress * 3.14159265) * 0.5;\n"
            + "    vec2 s = mode < 0.5 ? vec2(k, 1.0) : (mode < 1.5 ? vec2(1.0, k) : vec2(k));\n"
            + "    vec2 p = (uv - 0.5) / s + 0.5;\n"
            + "    return mix(getFromColor(p), getToColor(p), progress);\n"
            + "}\n");

    /** Which variant to draw; see the class comment. */
    public final int mode;

    public TransitionEffect(GlFilter currentChain, GlFilter nextChain, int mode) {
        super(currentChain, nextChain, SHADER);
        this.mode = mode;
    }

    @Override
    public void applyUniforms() {
        GLES20.glUniform1f(getUniformLocation("mode"), mode);
    }
}
