package shaders;

import app.filter.GlFilter;

/**
 * Blends two inputs: sTexture1 (the first) and sTexture2 (the second), mixed by the uniform alpha
 * (0 shows the first, 1 the second). Subclasses set alpha in {@link #bindUniforms}.
 */
public class UniformShader extends ShaderBase {

    public UniformShader() {
        super("precision mediump float;\n"
                + "varying highp vec2 vTextureCoord;\n"
                + "uniform lowp sampler2D sTexture1;\n"
                + "uniform lowp sampler2D sTexture2;\n"
                + "uniform float alpha;\n"
                + "void main() {\n"
                + "    gl_FragColor = mix(texture2D(sTexture1, vTextureCoord), texture2D(sTexture2, vTextureCoord), alpha);\n"
                + "}\n");
    }

    /** Sets the two inputs, first then second. */
    public final void drawPass(GlFilter first, GlFilter second) {
        addInputs(first, second);
    }
}
