package app.shader2;

import android.opengl.GLES20;

import app.filter.GlFilter;

/**
 * Hard-edged wipe: the next clip comes in from the left for 1, the right for 2, the bottom for 3
 * and the top for 4.
 */
public final class DirectionWipeFilter extends TransitionBase {
    private static final String SHADER = source(""
            + "uniform vec2 direction;\n"
            + "vec4 transition(vec2 uv) {\n"
            + "    float t = dot(uv - 0.5, direction) + 0.5;\n"
            + "    return mix(getFromColor(uv), getToColor(uv), 1.0 - step(progress, t));\n"
            + "}\n");

    /** 1 from the left, 2 from the right, 3 from the bottom, 4 from the top. */
    public final int mode;

    public DirectionWipeFilter(GlFilter currentChain, GlFilter nextChain, int mode) {
        super(currentChain, nextChain, SHADER);
        this.mode = mode;
    }

    @Override
    public void applyUniforms() {
        float x = mode == 1 ? 1f : mode == 2 ? -1f : 0f;
        float y = mode == 3 ? 1f : mode == 4 ? -1f : 0f;
        GLES20.glUniform2f(getUniformLocation("direction"), x, y);
    }
}
