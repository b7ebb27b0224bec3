package app.shader2;

import android.opengl.GLES20;

import app.filter.GlFilter;

/**
 * Soft-edged wipe along one axis; {@link #setDirection(boolean, boolean)} picks the axis and
 * which way the edge travels.
 */
public final class DirectionalWipeEffect extends TransitionBase {
    private static final String SHADER = source(""
            + "uniform vec2 direction;\n"
            + "vec4 transition(vec2 uv) {\n"
            + "    float t = dot(uv - 0.5, direction) + 0.5;\n"
            + "    return mix(getFromColor(uv), getToColor(uv), smoothstep(t, t + 0.1, progress * 1.1));\n"
            + "}\n");

    public float[] direction = new float[]{1f, 0f};

    public DirectionalWipeEffect(GlFilter currentChain, GlFilter nextChain) {
        super(currentChain, nextChain, SHADER);
    }

    /** Horizontal or vertical wipe; reverse runs it from the right or top edge instead. */
    public void setDirection(boolean horizontal, boolean reverse) {
        float sign = reverse ? -1f : 1f;
        direction = horizontal ? new float[]{sign, 0f} : new float[]{0f, sign};
    }

    @Override
    public void applyUniforms() {
        GLES20.glUniform2f(getUniformLocation("direction"), direction[0], direction[1]);
    }
}
