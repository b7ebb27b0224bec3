package app.shader2;

import android.opengl.GLES20;

import app.filter.GlFilter;

/**
 * Warp wipe: a wide soft edge crosses the picture, from the left for mode 0 and from the bottom
 * for mode 1, the current picture shrinking away and the next one opening out behind it.
 */
public final class DirectionalFilter extends TransitionBase {
    private static final String SHADER = source(""
            + "uniform float mode;\n"
            + "vec4 transition(vec2 uv) {\n"
            + "    float d = mode > 0.5 ? uv.y : uv.x;\n"
            + "    float m = smoothstep(d, d + 0.3, progress * 1.3);\n"
            + "    return mix(getFromColor((uv - 0.5) * (1.0 + m) + 0.5), getToColor((uv - 0.5) * (2.0 - m) + 0.5), m);\n"
            + "}\n");

    /** Which variant to draw; see the class comment. */
    public final int mode;

    public DirectionalFilter(GlFilter currentChain, GlFilter nextChain, int mode) {
        super(currentChain, nextChain, SHADER);
        this.mode = mode;
    }

    @Override
    public void applyUniforms() {
        GLES20.glUniform1f(getUniformLocation("mode"), mode);
    }
}
