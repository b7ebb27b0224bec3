package app.filter;

import android.opengl.GLES20;

/**
 * Lays a colour over the picture: mode 0 mixes it in by intensity, other modes multiply the
 * picture by it and mix that in by intensity.
 */
public final class ColorOverlayShader extends GlFilter {
    private static final String FRAGMENT_SHADER = "precision mediump float;\n"
            + "varying highp vec2 vTextureCoord;\n"
            + "uniform lowp sampler2D sTexture;\n"
            + "uniform int mode;\n"
            + "uniform vec3 overlayColor;\n"
            + "uniform float intensity;\n"
            + "void main() {\n"
            + "lowp vec4 color = texture2D(sTexture, vTextureCoord);\n"
            + "vec3 target = mode == 0 ? overlayColor : color.rgb * overlayColor;\n"
            + "gl_FragColor = vec4(mix(color.rgb, target, intensity), color.a);\n"
            + "}\n";

    public final int mode;
    public float[] color = {0.5f, 0.5f, 0.5f};
    public float intensity = 0.5f;

    public ColorOverlayShader(int mode) {
        super(DEFAULT_VERTEX_SHADER, FRAGMENT_SHADER);
        this.mode = mode;
    }

    @Override
    public void applyUniforms() {
        GLES20.glUniform1i(getUniformLocation("mode"), mode);
        GLES20.glUniform3fv(getUniformLocation("overlayColor"), 1, color, 0);
        GLES20.glUniform1f(getUniformLocation("intensity"), intensity);
    }
}
