package app.shader2;

import android.opengl.GLES20;

import app.filter.GlFilter;

/**
 * Mode 0 cross-fades through ripples spreading from the centre; mode 1 blows the next clip in
 * from the left in ragged horizontal streaks.
 */
public final class ShaderEffect extends TransitionBase {
    private static final String SHADER = source(""
            + "uniform float mode;\n"
            + "vec4 transition(vec2 uv) {\n"
            + "    if (mode < 0.5) {\n"
            + "        vec2 d = uv - 0.5;\n"
            + "        float r = length(d);\n"
            + "        vec2 p = uv + normalize(d + 0.0001) * sin(r * 40.0 - progress * 20.0) * 0.02 * sin(progress * 3.14159265);\n"
            + "        return mix(getFromColor(p), getToColor(p), progress);\n"
            + "    }\n"
            + "    float r = rand(vec2(0.0, uv.y)) * 0.2;\n"
            + "    float m = 1.0 - smoothstep(-0.2, 0.0, uv.x * 0.8 + r - progress * 1.2);\n"
            + "    return mix(getFromColor(uv), getToColor(uv), m);\n"
            + "}\n");

    /** Which variant to draw; see the class comment. */
    public final int mode;

    public ShaderEffect(GlFilter currentChain, GlFilter nextChain, int mode) {
        super(currentChain, nextChain, SHADER);
        this.mode = mode;
    }

    @Override
    public void applyUniforms() {
        GLES20.glUniform1f(getUniformLocation("mode"), mode);
    }
}
