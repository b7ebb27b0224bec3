package app.filter;

import android.opengl.GLES20;

/**
 * Mode 1 makes colours more vivid by intensity (0 leaves them as they are); mode 2 turns each
 * pixel black or white depending on whether its brightness is below intensity; other modes scale
 * the brightness by 1 + intensity.
 */
public final class IntensityFilter extends GlFilter {
    private static final String FRAGMENT_SHADER = "precision mediump float;\n"
            + "varying highp vec2 vTextureCoord;\n"
            + "uniform lowp sampler2D sTexture;\n"
            + "uniform int mode;\n"
            + "uniform float intensity;\n"
            + "void main() {\n"
            + "lowp vec4 color = texture2D(sTexture, vTextureCoord);\n"
            + "float luminance = dot(color.rgb, vec3(0.2126, 0.7152, 0.0722));\n"
            + "vec3 rgb;\n"
            + "if (mode == 1) {\n"
            + "rgb = mix(vec3(luminance), color.rgb, 1.0 + intensity);\n"
            + "} else if (mode == 2) {\n"
            + "rgb = vec3(step(intensity, luminance));\n"
            + "} else {\n"
            + "rgb = color.rgb * (1.0 + intensity);\n"
            + "}\n"
            + "gl_FragColor = vec4(clamp(rgb, 0.0, 1.0), color.a);\n"
            + "}\n";

    public final int mode;
    public float intensity = 0.5f;

    public IntensityFilter(int mode) {
        super(DEFAULT_VERTEX_SHADER, FRAGMENT_SHADER);
        this.mode = mode;
    }

    @Override
    public void applyUniforms() {
        GLES20.glUniform1i(getUniformLocation("mode"), mode);
        GLES20.glUniform1f(getUniformLocation("intensity"), intensity);
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }
}
