package app.filter;

import android.opengl.GLES20;

/**
 * Turns the picture grey. Mode 0 uses the luminance of each pixel, mode 1 the plain average of
 * its channels, and the no-argument form (mode 2) a high-contrast black and white.
 */
public final class GrayscaleFilter extends GlFilter {
    private static final String FRAGMENT_SHADER = "precision mediump float;\n"
            + "varying highp vec2 vTextureCoord;\n"
            + "uniform lowp sampler2D sTexture;\n"
            + "uniform int mode;\n"
            + "void main() {\n"
            + "lowp vec4 color = texture2D(sTexture, vTextureCoord);\n"
            + "float gray;\n"
            + "if (mode == 1) {\n"
            + "gray = (color.r + color.g + color.b) / 3.0;\n"
            + "} else {\n"
            + "gray = dot(color.rgb, vec3(0.2126, 0.7152, 0.0722));\n"
            + "if (mode != 0) {\n"
            + "gray = smoothstep(0.25, 0.75, gray);\n"
            + "}\n"
            + "}\n"
            + "gl_FragColor = vec4(vec3(gray), color.a);\n"
            + "}\n";

    public final int mode;

    public GrayscaleFilter() {
        this(2);
    }

    public GrayscaleFilter(int mode) {
        super(DEFAULT_VERTEX_SHADER, FRAGMENT_SHADER);
        this.mode = mode;
    }

    @Override
    public void applyUniforms() {
        GLES20.glUniform1i(getUniformLocation("mode"), mode);
    }
}
