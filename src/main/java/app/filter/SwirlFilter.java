package app.filter;

import android.opengl.GLES20;

/**
 * Twists the picture around its centre: a point at the centre turns by angle (radians), and the
 * turn falls off to none at radius (a fraction of the picture).
 */
public final class SwirlFilter extends GlFilter {
    private static final String FRAGMENT_SHADER = "precision mediump float;\n"
            + "varying highp vec2 vTextureCoord;\n"
            + "uniform lowp sampler2D sTexture;\n"
            + "uniform float radius;\n"
            + "uniform float angle;\n"
            + "void main() {\n"
            + "vec2 offset = vTextureCoord - vec2(0.5);\n"
            + "float dist = length(offset);\n"
            + "if (dist < radius) {\n"
            + "float percent = (radius - dist) / radius;\n"
            + "float theta = percent * percent * angle;\n"
            + "float s = sin(theta);\n"
            + "float c = cos(theta);\n"
            + "offset = vec2(offset.x * c - offset.y * s, offset.x * s + offset.y * c);\n"
            + "}\n"
            + "gl_FragColor = texture2D(sTexture, offset + vec2(0.5));\n"
            + "}\n";

    public float radius = 0.5f;
    public float angle = 1.0f;

    public SwirlFilter() {
        super(DEFAULT_VERTEX_SHADER, FRAGMENT_SHADER);
    }

    @Override
    public void applyUniforms() {
        GLES20.glUniform1f(getUniformLocation("radius"), radius);
        GLES20.glUniform1f(getUniformLocation("angle"), angle);
    }
}
