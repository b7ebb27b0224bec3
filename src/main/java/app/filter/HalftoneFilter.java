package app.filter;

import android.opengl.GLES20;

/**
 * Prints the picture as a halftone: a grid of cells dotSize pixels wide, each holding a dot in
 * the colour of its centre whose size grows with how dark that colour is, on white.
 */
public final class HalftoneFilter extends GlFilter {
    private static final String FRAGMENT_SHADER = "precision mediump float;\n"
            + "varying highp vec2 vTextureCoord;\n"
            + "uniform lowp sampler2D sTexture;\n"
            + "uniform vec2 cellSize;\n"
            + "void main() {\n"
            + "vec2 cell = floor(vTextureCoord / cellSize);\n"
            + "vec2 center = (cell + 0.5) * cellSize;\n"
            + "lowp vec4 color = texture2D(sTexture, center);\n"
            + "float darkness = 1.0 - dot(color.rgb, vec3(0.299, 0.587, 0.114));\n"
            + "vec2 local = (vTextureCoord - center) / cellSize;\n"
            + "float inside = step(length(local), 0.5 * sqrt(darkness) * 1.4142);\n"
            + "gl_FragColor = vec4(mix(vec3(1.0), color.rgb, inside), color.a);\n"
            + "}\n";

    public float dotSize = 10.0f;

    public HalftoneFilter() {
        super(DEFAULT_VERTEX_SHADER, FRAGMENT_SHADER);
    }

    @Override
    public void applyUniforms() {
        GLES20.glUniform2f(getUniformLocation("cellSize"), dotSize / Math.max(width, 1), dotSize / Math.max(height, 1));
    }
}
