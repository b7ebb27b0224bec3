/*
 * Each channel c becomes (c − 0.5) × contrast + 0.5, clamped to 0..1, and alpha is kept.
 */
package app.filter;

import android.opengl.GLES20;

/**
 * Scales each colour channel away from mid grey by contrast; 1 leaves the picture unchanged.
 */
public final class ContrastFilter extends GlFilter {
    private static final String FRAGMENT_SHADER = "precision mediump float;\n"
            + "varying highp vec2 vTextureCoord;\n"
            + "uniform lowp sampler2D sTexture;\n"
            + "uniform float contrast;\n"
            + "void main() {\n"
            + "lowp vec4 color = texture2D(sTexture, vTextureCoord);\n"
            + "gl_FragColor = vec4(clamp((color.rgb - vec3(0.5)) * contrast + vec3(0.5), 0.0, 1.0), color.a);\n"
            + "}\n";

    /**
     * A value of 2 turns 0.7 into 0.9 and 0.3 into 0.1; 0 makes every pixel mid grey, and negative
     * values invert the picture around it.
     */
    public float contrast = 1.0f;

    public ContrastFilter() {
        super(DEFAULT_VERTEX_SHADER, FRAGMENT_SHADER);
    }

    @Override
    public void applyUniforms() {
        GLES20.glUniform1f(getUniformLocation("contrast"), contrast);
    }
}
