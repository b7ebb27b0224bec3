package app.filter;

import android.opengl.GLES20;

/**
 * Pushes the picture towards one of three preset colours (0 red, 1 green, 2 blue): setPreset
 * picks the channel and how far it is raised, and intensity how much of the result is mixed in.
 */
public final class PresetColorFilter extends GlFilter {
    private static final String FRAGMENT_SHADER = "precision mediump float;\n"
            + "varying highp vec2 vTextureCoord;\n"
            + "uniform lowp sampler2D sTexture;\n"
            + "uniform vec3 presetColor;\n"
            + "uniform float intensity;\n"
            + "void main() {\n"
            + "lowp vec4 color = texture2D(sTexture, vTextureCoord);\n"
            + "vec3 tinted = clamp(color.rgb * presetColor, 0.0, 1.0);\n"
            + "gl_FragColor = vec4(mix(color.rgb, tinted, clamp(abs(intensity), 0.0, 1.0)), color.a);\n"
            + "}\n";

    public float intensity = 1.0f;
    public float[] presetColor = {1.0f, 1.0f, 1.0f};

    public PresetColorFilter() {
        super(DEFAULT_VERTEX_SHADER, FRAGMENT_SHADER);
    }

    @Override
    public void applyUniforms() {
        GLES20.glUniform3fv(getUniformLocation("presetColor"), 1, presetColor, 0);
        GLES20.glUniform1f(getUniformLocation("intensity"), intensity);
    }

    /** Raises channel preset (0 red, 1 green, 2 blue, other values none) by amount. */
    public void setPreset(int preset, float amount) {
        float[] color = {1.0f, 1.0f, 1.0f};
        if (preset >= 0 && preset < 3) {
            color[preset] += Math.abs(amount);
        }
        presetColor = color;
    }
}
