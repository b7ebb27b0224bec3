package program;

/**
 * {@link TwoPassFilter} that overlays the first pass (a grey picture) on the second (a toned
 * picture), so the tone colours the shades of grey; opacity sets how much of the overlay shows.
 */
public final class DuotoneFilter extends TwoPassFilter {

    public DuotoneFilter() {
        super("precision mediump float;\n"
                + "varying highp vec2 vTextureCoord;\n"
                + "uniform lowp sampler2D sTexture0;\n"
                + "uniform lowp sampler2D sTexture1;\n"
                + "uniform float opacity;\n"
                + "void main() {\n"
                + "    vec3 top = texture2D(sTexture1, vTextureCoord).rgb;\n"
                + "    vec3 base = texture2D(sTexture0, vTextureCoord).rgb;\n"
                + "    vec3 low = 2.0 * base * top;\n"
                + "    vec3 high = 1.0 - 2.0 * (1.0 - base) * (1.0 - top);\n"
                + "    gl_FragColor = vec4(mix(base, mix(low, high, step(0.5, base)), opacity), 1.0);\n"
                + "}\n");
    }
}
