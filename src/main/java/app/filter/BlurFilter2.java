package app.filter;

import android.opengl.GLES20;

/**
 * A one-pass blur. Mode 0 blurs in every direction with a radius of blurSize (a fraction of the
 * picture). Mode 1 first scales the picture by texelWidth about its centre and moves it up by
 * texelHeight, then smears it vertically by blurSize.
 */
public final class BlurFilter2 extends GlFilter {
    /**
     * The nine weights sum to 1 (0.2 + 2 × (0.15 + 0.12 + 0.09 + 0.04)), so a line keeps the
     * brightness it samples. Each turn rotates direction by 45 degrees, covering horizontal, both
     * diagonals and vertical. In mode 1 texelWidth 2 makes output coordinate 1.0 read input 0.75,
     * showing the picture twice as large. The 0.0001 floor keeps a zero width from dividing by
     * zero.
     */
    private static final String FRAGMENT_SHADER = "precision mediump float;\n"
            + "varying highp vec2 vTextureCoord;\n"
            + "uniform lowp sampler2D sTexture;\n"
            + "uniform int mode;\n"
            + "uniform vec2 texel;\n"
            + "uniform float blurSize;\n"
            + "void main() {\n"
            + "vec2 uv = vTextureCoord;\n"
            + "vec2 direction = vec2(blurSize, 0.0);\n"
            + "int lines = 4;\n"
            + "if (mode == 1) {\n"
            + "uv = (uv - vec2(0.5)) / max(abs(texel.x), 0.0001) + vec2(0.5) - vec2(0.0, texel.y);\n"
            + "direction = vec2(0.0, blurSize);\n"
            + "lines = 1;\n"
            + "}\n"
            + "vec4 total = vec4(0.0);\n"
            + "for (int i = 0; i < 4; i++) {\n"
            + "if (i < lines) {\n"
            + "vec4 sum = texture2D(sTexture, uv) * 0.2;\n"
            + "sum += texture2D(sTexture, uv + direction * 0.25) * 0.15;\n"
            + "sum += texture2D(sTexture, uv - direction * 0.25) * 0.15;\n"
            + "sum += texture2D(sTexture, uv + direction * 0.5) * 0.12;\n"
            + "sum += texture2D(sTexture, uv - direction * 0.5) * 0.12;\n"
            + "sum += texture2D(sTexture, uv + direction * 0.75) * 0.09;\n"
            + "sum += texture2D(sTexture, uv - direction * 0.75) * 0.09;\n"
            + "sum += texture2D(sTexture, uv + direction) * 0.04;\n"
            + "sum += texture2D(sTexture, uv - direction) * 0.04;\n"
            + "total += sum;\n"
            + "direction = vec2(direction.x - direction.y, direction.x + direction.y) * 0.70710678;\n"
            + "}\n"
            + "}\n"
            + "gl_FragColor = total / float(lines);\n"
            + "}\n";

    /**
     * Fixed at construction; only 1 selects the scale-and-smear path, and any other value behaves
     * like 0.
     */
    public final int mode;
    /**
     * Only used by mode 1, where its sign is dropped; the default of 1 leaves the scale unchanged.
     */
    public float texelWidth = 1.0f;
    public float texelHeight;
    /**
     * At the default of 0 all nine samples fall on one point, so the picture passes through
     * unchanged.
     */
    public float blurSize;

    public BlurFilter2(int mode) {
        super(DEFAULT_VERTEX_SHADER, FRAGMENT_SHADER);
        this.mode = mode;
    }

    @Override
    public void applyUniforms() {
        GLES20.glUniform1i(getUniformLocation("mode"), mode);
        GLES20.glUniform2f(getUniformLocation("texel"), texelWidth, texelHeight);
        GLES20.glUniform1f(getUniformLocation("blurSize"), blurSize);
    }
}
