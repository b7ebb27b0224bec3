package program;

/**
 * {@link TwoPassFilter} that lays the first pass over the second by the first pass's alpha times
 * opacity: a zoomed-out picture over its background, or a filtered picture over the original at
 * a given strength.
 */
public final class VintageFilter extends TwoPassFilter {

    public VintageFilter() {
        super("precision mediump float;\n"
                + "varying highp vec2 vTextureCoord;\n"
                + "uniform lowp sampler2D sTexture0;\n"
                + "uniform lowp sampler2D sTexture1;\n"
                + "uniform float opacity;\n"
                + "void main() {\n"
                + "    vec4 top = texture2D(sTexture1, vTextureCoord);\n"
                + "    vec4 base = texture2D(sTexture0, vTextureCoord);\n"
                + "    gl_FragColor = vec4(mix(base.rgb, top.rgb, top.a * opacity), 1.0);\n"
                + "}\n");
    }
}
