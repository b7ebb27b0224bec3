/*
 * Blends a darkened, tinted copy of each pixel with the original, weighted by its luminance.
 */
package app.filter;

import android.opengl.GLES20;

/**
 * A warm, shaded look: shadows are deepened and tinted brown while highlights keep their colour.
 */
public final class ShadedFilter extends GlFilter {
    /**
     * shade scales the tinted colour by 0.6 for black up to 1.0 for white. smoothstep keeps pixels
     * with luminance up to 0.4 fully shaded and those at 1 fully original.
     */
    private static final String FRAGMENT_SHADER = "precision mediump float;\n"
            + "varying highp vec2 vTextureCoord;\n"
            + "uniform lowp sampler2D sTexture;\n"
            + "void main() {\n"
            + "lowp vec4 color = texture2D(sTexture, vTextureCoord);\n"
            + "float luminance = dot(color.rgb, vec3(0.299, 0.587, 0.114));\n"
            + "vec3 shade = color.rgb * vec3(0.9, 0.75, 0.6) * (0.6 + 0.4 * luminance);\n"
            + "gl_FragColor = vec4(mix(shade, color.rgb, smoothstep(0.4, 1.0, luminance)), color.a);\n"
            + "}\n";

    /**
     * Takes no parameters; the look is fixed in the shader.
     */
    public ShadedFilter() {
        super(DEFAULT_VERTEX_SHADER, FRAGMENT_SHADER);
    }
}
