package app.shader;

import app.filter.GlFilter;

/**
 * Turns the picture into its luminance, a grey image that the colour matrix after it in a group
 * tints with one colour.
 */
public final class ShaderSourceList extends GlFilter {

    public ShaderSourceList() {
        super(DEFAULT_VERTEX_SHADER, "precision mediump float;\n"
                + "varying highp vec2 vTextureCoord;\n"
                + "uniform lowp sampler2D sTexture;\n"
                + "void main() {\n"
                + "    vec4 c = texture2D(sTexture, vTextureCoord);\n"
                + "    gl_FragColor = vec4(vec3(dot(c.rgb, vec3(0.299, 0.587, 0.114))), c.a);\n"
                + "}\n");
    }
}
