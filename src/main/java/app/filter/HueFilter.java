/*
 * Converts each pixel into a brightness value y and two colour components i and q, turns the (i,
 * q) pair around by an angle and converts back to RGB. applyUniforms hands the hue field to the
 * shader in radians.
 */
package app.filter;

import android.opengl.GLES20;

/**
 * Rotates the hue of every pixel by hue degrees, keeping its luminance; 0 leaves the picture
 * unchanged.
 */
public final class HueFilter extends GlFilter {
    /**
     * Only i and q are rotated, so y and with it the brightness stays as it was; the final clamp
     * keeps channels that the rotation pushes past 0 or 1 in range.
     */
    private static final String FRAGMENT_SHADER = "precision mediump float;\n"
            + "varying highp vec2 vTextureCoord;\n"
            + "uniform lowp sampler2D sTexture;\n"
            + "uniform float hueAngle;\n"
            + "void main() {\n"
            + "lowp vec4 color = texture2D(sTexture, vTextureCoord);\n"
            + "float y = dot(color.rgb, vec3(0.299, 0.587, 0.114));\n"
            + "float i = dot(color.rgb, vec3(0.596, -0.274, -0.322));\n"
            + "float q = dot(color.rgb, vec3(0.211, -0.523, 0.312));\n"
            + "float c = cos(hueAngle);\n"
            + "float s = sin(hueAngle);\n"
            + "vec2 iq = vec2(i * c - q * s, i * s + q * c);\n"
            + "vec3 rgb = vec3(y + 0.956 * iq.x + 0.621 * iq.y, y - 0.272 * iq.x - 0.647 * iq.y, y - 1.106 * iq.x + 1.703 * iq.y);\n"
            + "gl_FragColor = vec4(clamp(rgb, 0.0, 1.0), color.a);\n"
            + "}\n";

    /**
     * Degrees; any value works, since sin and cos repeat every 360.
     */
    public float hue;

    public HueFilter() {
        super(DEFAULT_VERTEX_SHADER, FRAGMENT_SHADER);
    }

    @Override
    public void applyUniforms() {
        // Converted here because the shader feeds hueAngle straight into cos and sin; 180 becomes
        // about 3.1416, which negates both i and q.
        GLES20.glUniform1f(getUniformLocation("hueAngle"), (float) Math.toRadians(hue));
    }
}
