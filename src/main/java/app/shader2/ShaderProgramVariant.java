package app.shader2;

import android.opengl.GLES20;

import app.filter.GlFilter;

/**
 * Door and split wipes. Mode 0 opens from a vertical centre line, 1 from a horizontal one, 2 and
 * 3 close in from the left and right or top and bottom edges, 4 grows a cross and 5 a diamond
 * from the centre.
 */
public final class ShaderProgramVariant extends TransitionBase {
    private static final String SHADER = source(""
            + "uniform float mode;\n"
            + "vec4 transition(vec2 uv) {\n"
            + "    vec2 d = abs(uv - 0.5);\n"
            + "    float v;\n"
            + "    if (mode < 0.5) v = d.x;\n"
            + "    else if (mode < 1.5) v = d.y;\n"
            + "    else if (mode < 2.5) v = 0.5 - d.x;\n"
            + "    else if (mode < 3.5) v = 0.5 - d.y;\n"
            + "    else if (mode < 4.5) v = min(d.x, d.y);\n"
            + "    else v = (d.x + d.y) * 0.5;\n"
            + "    return mix(getFromColor(uv), getToColor(uv), 1.0 - step(progress * 0.5, v));\n"
            + "}\n");

    /** Which variant to draw; see the class comment. */
    public final int mode;

    public ShaderProgramVariant(GlFilter currentChain, GlFilter nextChain, int mode) {
        super(currentChain, nextChain, SHADER);
        this.mode = mode;
    }

    @Override
    public void applyUniforms() {
        GLES20.glUniform1f(getUniformLocation("mode"), mode);
    }
}
