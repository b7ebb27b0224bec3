/*
 * Builds each pixel from three samples: red from the pixel shift away, green from the pixel itself
 * and blue from the pixel shift back. Then it mixes the result with its luminance and can turn it
 * grey. applyUniforms derives shift from amount, scale and angle, and passes the other settings
 * unchanged.
 */
package app.filter;

import android.opengl.GLES20;

/**
 * Splits the colour channels: red is sampled amount (times 2 scale) away along angle (radians)
 * and blue the same distance the other way; then saturation scales the colourfulness, and gray
 * turns the result grey.
 */
public final class HueShader extends GlFilter {
    /**
     * mix with saturation 0 gives the luminance grey and 1 the split colours unchanged, while
     * values above 1 extrapolate past them and so make colours more vivid.
     */
    private static final String FRAGMENT_SHADER = "precision mediump float;\n"
            + "varying highp vec2 vTextureCoord;\n"
            + "uniform lowp sampler2D sTexture;\n"
            + "uniform vec2 shift;\n"
            + "uniform float saturation;\n"
            + "uniform int gray;\n"
            + "void main() {\n"
            + "lowp vec4 color = texture2D(sTexture, vTextureCoord);\n"
            + "vec3 rgb = vec3(texture2D(sTexture, vTextureCoord + shift).r, color.g, texture2D(sTexture, vTextureCoord - shift).b);\n"
            + "float luminance = dot(rgb, vec3(0.2126, 0.7152, 0.0722));\n"
            + "rgb = mix(vec3(luminance), rgb, saturation);\n"
            + "if (gray == 1) {\n"
            + "rgb = vec3(dot(rgb, vec3(0.2126, 0.7152, 0.0722)));\n"
            + "}\n"
            + "gl_FragColor = vec4(clamp(rgb, 0.0, 1.0), color.a);\n"
            + "}\n";

    public boolean gray;
    public float amount = 0.005f;
    public float saturation = 1.0f;
    public float angle;
    public float scale = 0.5f;

    public HueShader() {
        super(DEFAULT_VERTEX_SHADER, FRAGMENT_SHADER);
    }

    @Override
    public void applyUniforms() {
        // With the defaults 0.005 * 0.5 * 2 = 0.005, so each of red and blue moves half a percent
        // of the picture.
        float distance = amount * scale * 2.0f;
        // With angle 0 the shift is (distance, 0): red is read from the right of the pixel and
        // blue from its left.
        GLES20.glUniform2f(getUniformLocation("shift"), (float) Math.cos(angle) * distance, (float) Math.sin(angle) * distance);
        GLES20.glUniform1f(getUniformLocation("saturation"), saturation);
        // Passed as an int because the shader compares gray with 1.
        GLES20.glUniform1i(getUniformLocation("gray"), gray ? 1 : 0);
    }
}
