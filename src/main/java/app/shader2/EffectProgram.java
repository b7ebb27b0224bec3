package app.shader2;

import android.opengl.GLES20;

import app.filter.GlFilter;

/**
 * Glitch transitions. Mode 0 tears the picture into horizontally shifted bands and cuts at the
 * middle; mode 1 cross-fades with the red and blue channels split apart.
 */
public final class EffectProgram extends TransitionBase {
    private static final String SHADER = source(""
            + "uniform float mode;\n"
            + "vec4 transition(vec2 uv) {\n"
            + "    float s = sin(progress * 3.14159265);\n"
            + "    if (mode < 0.5) {\n"
            + "        float band = floor(uv.y * 20.0);\n"
            + "        float shift = (rand(vec2(band, floor(progress * 12.0))) - 0.5) * 0.2 * s;\n"
            + "        vec2 p = vec2(fract(uv.x + shift), uv.y);\n"
            + "        return mix(getFromColor(p), getToColor(p), step(0.5, progress));\n"
            + "    }\n"
            + "    vec2 o = vec2(0.03 * s, 0.0);\n"
            + "    vec4 r = mix(getFromColor(uv + o), getToColor(uv + o), progress);\n"
            + "    vec4 g = mix(getFromColor(uv), getToColor(uv), progress);\n"
            + "    vec4 b = mix(getFromColor(uv - o), getToColor(uv - o), progress);\n"
            + "    return vec4(r.r, g.g, b.b, 1.0);\n"
            + "}\n");

    /** Which variant to draw; see the class comment. */
    public final int mode;

    public EffectProgram(GlFilter currentChain, GlFilter nextChain, int mode) {
        super(currentChain, nextChain, SHADER);
        this.mode = mode;
    }

    @Override
    public void applyUniforms() {
        GLES20.glUniform1f(getUniformLocation("mode"), mode);
    }
}
