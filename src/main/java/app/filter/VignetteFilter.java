package app.filter;

import android.opengl.GLES20;

/**
 * Fades the edges of the picture into a colour (black by default). The fade starts at strength, a
 * distance from the centre where 0 is the centre and 1 a corner, so smaller values give a
 * stronger vignette.
 */
public final class VignetteFilter extends GlFilter {
    private static final String FRAGMENT_SHADER = "precision mediump float;\n"
            + "varying highp vec2 vTextureCoord;\n"
            + "uniform lowp sampler2D sTexture;\n"
            + "uniform float strength;\n"
            + "uniform vec3 vignetteColor;\n"
            + "void main() {\n"
            + "lowp vec4 color = texture2D(sTexture, vTextureCoord);\n"
            + "float dist = length(vTextureCoord - vec2(0.5)) * 1.4142;\n"
            + "float fade = smoothstep(strength, 1.0, dist);\n"
            + "gl_FragColor = vec4(mix(color.rgb, vignetteColor, fade), color.a);\n"
            + "}\n";

    /** The start distance used when none is chosen. */
    public final float defaultStrength = 0.5f;
    public float strength = defaultStrength;
    public float[] color = {0.0f, 0.0f, 0.0f};

    public VignetteFilter() {
        super(DEFAULT_VERTEX_SHADER, FRAGMENT_SHADER);
    }

    @Override
    public void applyUniforms() {
        GLES20.glUniform1f(getUniformLocation("strength"), strength);
        GLES20.glUniform3fv(getUniformLocation("vignetteColor"), 1, color, 0);
    }

    /** Sets the colour the edges fade into, each channel 0 to 1. */
    public void setColor(float red, float green, float blue) {
        color = new float[]{red, green, blue};
    }
}
