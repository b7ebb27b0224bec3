package app.shader2;

import android.opengl.GLES20;

import app.filter.GlFilter;

/**
 * Fades through a solid colour: the current clip fades to {@link #color}, then the next clip
 * fades in from it.
 */
public final class SolidColorTransition extends TransitionBase {
    private static final String SHADER = source(""
            + "uniform vec3 color;\n"
            + "vec4 transition(vec2 uv) {\n"
            + "    vec4 c = progress < 0.5 ? getFromColor(uv) : getToColor(uv);\n"
            + "    return vec4(mix(c.rgb, color, 1.0 - abs(progress * 2.0 - 1.0)), 1.0);\n"
            + "}\n");

    /** RGB of the colour passed through, each 0 to 1; black until a caller sets it. */
    public float[] color = new float[]{0f, 0f, 0f};

    public SolidColorTransition(GlFilter currentChain, GlFilter nextChain) {
        super(currentChain, nextChain, SHADER);
    }

    @Override
    public void applyUniforms() {
        GLES20.glUniform3f(getUniformLocation("color"), color[0], color[1], color[2]);
    }
}
