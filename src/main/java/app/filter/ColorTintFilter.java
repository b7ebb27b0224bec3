package app.filter;

import android.opengl.GLES20;

/**
 * Fills the output with one opaque colour, tint (red, green, blue from 0 to 1); the solid colour
 * background of a clip.
 */
public final class ColorTintFilter extends GlFilter {
    private static final String FRAGMENT_SHADER = "precision mediump float;\n"
            + "varying highp vec2 vTextureCoord;\n"
            + "uniform lowp sampler2D sTexture;\n"
            + "uniform vec3 tint;\n"
            + "void main() {\n"
            + "gl_FragColor = vec4(tint, 1.0);\n"
            + "}\n";

    public float[] tint = {0.0f, 0.0f, 0.0f};

    public ColorTintFilter() {
        super(DEFAULT_VERTEX_SHADER, FRAGMENT_SHADER);
    }

    @Override
    public void applyUniforms() {
        GLES20.glUniform3fv(getUniformLocation("tint"), 1, tint, 0);
    }
}
