package app.filter;

import android.opengl.GLES20;

/**
 * Brightens the picture: adds amount percent of full white to each colour channel.
 */
public final class BrightnessFilter extends GlFilter {
    private static final String FRAGMENT_SHADER = "precision mediump float;\n"
            + "varying highp vec2 vTextureCoord;\n"
            + "uniform lowp sampler2D sTexture;\n"
            + "uniform float amount;\n"
            + "void main() {\n"
            + "lowp vec4 color = texture2D(sTexture, vTextureCoord);\n"
            + "gl_FragColor = vec4(clamp(color.rgb + vec3(amount), 0.0, 1.0), color.a);\n"
            + "}\n";

    /** Percent of full white added; 0 leaves the picture unchanged. */
    public float amount;

    public BrightnessFilter() {
        super(DEFAULT_VERTEX_SHADER, FRAGMENT_SHADER);
    }

    @Override
    public void applyUniforms() {
        GLES20.glUniform1f(getUniformLocation("amount"), amount / 100.0f);
    }
}
