package app.shader2;

import android.opengl.GLES20;

import app.filter.GlFilter;

/**
 * Pinwheel: blades turning round the centre uncover the next clip. The first number picks the
 * starting angle in steps of 45 degrees, the second the number of blades (4 when not given).
 */
public final class AngularGradientShader extends TransitionBase {
    private static final String SHADER = source(""
            + "uniform float startAngle;\n"
            + "uniform float blades;\n"
            + "vec4 transition(vec2 uv) {\n"
            + "    vec2 d = uv - 0.5;\n"
            + "    float t = fract((atan(d.y, d.x) + startAngle) * blades / 6.2831853);\n"
            + "    return mix(getFromColor(uv), getToColor(uv), 1.0 - step(progress, t));\n"
            + "}\n");

    /** Starting angle in steps of 45 degrees. */
    public final int mode;
    public final int blades;

    public AngularGradientShader(GlFilter currentChain, GlFilter nextChain, int mode) {
        this(currentChain, nextChain, mode, 4);
    }

    public AngularGradientShader(GlFilter currentChain, GlFilter nextChain, int mode, int blades) {
        super(currentChain, nextChain, SHADER);
        this.mode = mode;
        this.blades = blades;
    }

    @Override
    public void applyUniforms() {
        GLES20.glUniform1f(getUniformLocation("startAngle"), (float) (mode * Math.PI / 4));
        GLES20.glUniform1f(getUniformLocation("blades"), blades);
    }
}
