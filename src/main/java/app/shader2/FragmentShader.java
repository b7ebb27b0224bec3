package app.shader2;

import android.opengl.GLES20;

import app.filter.GlFilter;

/**
 * Slides between the clips. The three-argument form pushes the current picture out while the next
 * follows it (1 left, 2 right, 3 up, 4 down); the four-argument form slides the next picture in
 * over the current one (0 left, 1 right, 2 up, 3 down, 4 and 5 diagonal), with an optional RGB
 * edge colour (null for none).
 */
public final class FragmentShader extends TransitionBase {
    private static final String SHADER = source(""
            + "uniform vec2 direction;\n"
            + "uniform float cover;\n"
            + "uniform vec4 edgeColor;\n"
            + "vec4 transition(vec2 uv) {\n"
            + "    if (cover > 0.5) {\n"
            + "        vec2 q = uv + direction * (1.0 - progress);\n"
            + "        if (outside(q)) return getFromColor(uv);\n"
            + "        vec2 e = min(q, 1.0 - q);\n"
            + "        float edge = edgeColor.a * (1.0 - step(0.01, min(e.x, e.y)));\n"
            + "        return mix(getToColor(q), vec4(edgeColor.rgb, 1.0), edge);\n"
            + "    }\n"
            + "    vec2 p = uv + direction * progress;\n"
            + "    if (outside(p)) return getToColor(p - direction);\n"
            + "    return getFromColor(p);\n"
            + "}\n");

    /** Unit step the pictures travel, in texture coordinates. */
    public final float[] direction;
    /** True when the next picture slides over the current one instead of pushing it. */
    public final boolean cover;
    /** RGB of the sliding picture's edge, or null for no edge. */
    public final float[] edgeColor;

    public FragmentShader(GlFilter currentChain, GlFilter nextChain, int direction) {
        super(currentChain, nextChain, SHADER);
        switch (direction) {
            case 1:
                this.direction = new float[]{1f, 0f};
                break;
            case 2:
                this.direction = new float[]{-1f, 0f};
                break;
            case 3:
                this.direction = new float[]{0f, -1f};
                break;
            default:
                this.direction = new float[]{0f, 1f};
                break;
        }
        this.cover = false;
        this.edgeColor = null;
    }

    public FragmentShader(GlFilter currentChain, GlFilter nextChain, int style, float[] edgeColor) {
        super(currentChain, nextChain, SHADER);
        switch (style) {
            case 0:
                this.direction = new float[]{-1f, 0f};
                break;
            case 1:
                this.direction = new float[]{1f, 0f};
                break;
            case 2:
                this.direction = new float[]{0f, 1f};
                break;
            case 3:
                this.direction = new float[]{0f, -1f};
                break;
            case 4:
                this.direction = new float[]{-1f, 1f};
                break;
            default:
                this.direction = new float[]{1f, -1f};
                break;
        }
        this.cover = true;
        this.edgeColor = edgeColor;
    }

    @Override
    public void applyUniforms() {
        GLES20.glUniform2f(getUniformLocation("direction"), direction[0], direction[1]);
        GLES20.glUniform1f(getUniformLocation("cover"), cover ? 1f : 0f);
        if (edgeColor != null) {
            GLES20.glUniform4f(getUniformLocation("edgeColor"), edgeColor[0], edgeColor[1], edgeColor[2], 1f);
        } else {
            GLES20.glUniform4f(getUniformLocation("edgeColor"), 0f, 0f, 0f, 0f);
        }
    }
}
