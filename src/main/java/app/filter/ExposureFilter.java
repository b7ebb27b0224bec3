package app.filter;

import android.opengl.GLES20;

/**
 * Changes the exposure by a number of stops: each colour channel is multiplied by 2 to the power
 * exposure; 0 leaves the picture unchanged.
 */
public final class ExposureFilter extends GlFilter {
    private static final String FRAGMENT_SHADER = "precision mediump float;\n"
            + "varying highp vec2 vTextureCoord;\n"
            + "uniform lowp sampler2D sTexture;\n"
            + "uniform float exposure;\n"
            + "void main() {\n"
            + "lowp vec4 color = texture2D(sTexture, vTextureCoord);\n"
            + "gl_FragColor = vec4(clamp(color.rgb * pow(2.0, exposure), 0.0, 1.0), color.a);\n"
            + "}\n";

    public float exposure;

    public ExposureFilter() {
        super(DEFAULT_VERTEX_SHADER, FRAGMENT_SHADER);
    }

    @Override
    public void applyUniforms() {
        GLES20.glUniform1f(getUniformLocation("exposure"), exposure);
    }
}
