package app.filter;

import android.opengl.GLES20;

/**
 * Remaps the brightness levels of the picture. bounds holds output low, input low, output high
 * and input high, each 0 to 1: input levels between input low and input high are spread over
 * output low to output high.
 */
public final class CurveLookup extends GlFilter {
    private static final String FRAGMENT_SHADER = "precision mediump float;\n"
            + "varying highp vec2 vTextureCoord;\n"
            + "uniform lowp sampler2D sTexture;\n"
            + "uniform vec4 bounds;\n"
            + "void main() {\n"
            + "lowp vec4 color = texture2D(sTexture, vTextureCoord);\n"
            + "vec3 level = clamp((color.rgb - vec3(bounds.y)) / max(bounds.w - bounds.y, 0.0001), 0.0, 1.0);\n"
            + "gl_FragColor = vec4(mix(vec3(bounds.x), vec3(bounds.z), level), color.a);\n"
            + "}\n";

    public float[] bounds = {0.0f, 0.0f, 1.0f, 1.0f};

    public CurveLookup() {
        super(DEFAULT_VERTEX_SHADER, FRAGMENT_SHADER);
    }

    @Override
    public void applyUniforms() {
        GLES20.glUniform4f(getUniformLocation("bounds"), bounds[0], bounds[1], bounds[2], bounds[3]);
    }
}
