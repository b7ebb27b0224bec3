package program;

/**
 * {@link TwoPassFilter} that screens the two passes: the result is brighter than either, and the
 * second pass counts with the weight opacity.
 */
public final class ProgramVariantB extends TwoPassFilter {

    public ProgramVariantB() {
        super("precision mediump float;\n"
                + "varying highp vec2 vTextureCoord;\n"
                + "uniform lowp sampler2D sTexture0;\n"
                + "uniform lowp sampler2D sTexture1;\n"
                + "uniform float opacity;\n"
                + "void main() {\n"
                + "    vec4 first = texture2D(sTexture1, vTextureCoord);\n"
                + "    vec4 second = texture2D(sTexture0, vTextureCoord) * opacity;\n"
                + "    gl_FragColor = vec4(1.0 - (1.0 - first.rgb) * (1.0 - second.rgb), 1.0);\n"
                + "}\n");
    }
}
