package program;

/**
 * {@link TwoPassFilter} that adds the two passes: the second pass, weighted by opacity, is added to
 * the first. Used to put separated colour channels back together.
 */
public final class ProgramVariantA extends TwoPassFilter {

    public ProgramVariantA() {
        super("precision mediump float;\n"
                + "varying highp vec2 vTextureCoord;\n"
                + "uniform lowp sampler2D sTexture0;\n"
                + "uniform lowp sampler2D sTexture1;\n"
                + "uniform float opacity;\n"
                + "void main() {\n"
                + "    vec4 first = texture2D(sTexture1, vTextureCoord);\n"
                + "    vec4 second = texture2D(sTexture0, vTextureCoord);\n"
                + "    gl_FragColor = vec4(min(first.rgb + second.rgb * opacity, 1.0), 1.0);\n"
                + "}\n");
    }
}
