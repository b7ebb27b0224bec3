package app.shader2;

import android.opengl.GLES20;

import app.filter.GlFilter;

/**
 * Cross-fade smeared by a motion blur along {@link #direction}, strongest at the middle.
 */
public final class DirectionalBlurEffect extends TransitionBase {
    private static final String SHADER = source(""
            + "uniform vec2 direction;\n"
            + "vec4 transition(vec2 uv) {\n"
            + "    float k = sin(progress * 3.14159265) * 0.1;\n"
            + "    vec2 v = normalize(direction);\n"
            + "    vec4 sum = vec4(0.0);\n"
            + "    for (int i = 0; i < 8; i++) {\n"
            + "        vec2 p = uv + v * k * (float(i) / 7.0 - 0.5);\n"
            + "        sum += mix(getFromColor(p), getToColor(p), progress);\n"
            + "    }\n"
            + "    return sum / 8.0;\n"
            + "}\n");

    /** Blur direction in texture coordinates; need not be normalised, must not be zero. */
    public float[] direction = new float[]{1f, 0f};

    public DirectionalBlurEffect(GlFilter currentChain, GlFilter nextChain) {
        super(currentChain, nextChain, SHADER);
    }

    @Override
    public void applyUniforms() {
        GLES20.glUniform2f(getUniformLocation("direction"), direction[0], direction[1]);
    }
}
