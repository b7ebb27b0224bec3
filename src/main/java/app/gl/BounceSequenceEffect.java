package app.gl;

import android.opengl.GLES20;

/**
 * Echo bounce: at the start of each cycle a half-transparent copy of the picture jumps up for
 * startTime of progress, falls back until endTime and then rests on the picture until the next
 * cycle. Sibling of {@link SequenceEffect}, with the same timing fields.
 */
public class BounceSequenceEffect extends FilterBase {
    public float startTime, endTime;
    /** +1 jumps up, -1 jumps down. */
    public float bounceDirection = 1f;

    public BounceSequenceEffect() {
        super("precision mediump float;\n"
                + "varying highp vec2 vTextureCoord;\n"
                + "uniform lowp sampler2D sTexture;\n"
                + "uniform vec2 offset;\n"
                + "uniform float echo;\n"
                + "void main() {\n"
                + "    vec4 base = texture2D(sTexture, vTextureCoord);\n"
                + "    vec4 copy = texture2D(sTexture, clamp(vTextureCoord - offset, 0.0, 1.0));\n"
                + "    gl_FragColor = mix(base, copy, echo);\n"
                + "}\n");
    }

    @Override
    public void applyUniforms() {
        float phase = cyclePhase();
        float height = 0f;
        float echo = 0f;
        if (progress >= startProgress && endTime > 0) {
            // Without a known frame rate a cycle is the whole clip, so the windows are read as
            // parts of the cycle.
            float rise = Math.max(startTime, 0.0001f);
            if (phase < rise) {
                height = (float) Math.sin(phase / rise * Math.PI / 2);
                echo = 0.5f;
            } else if (phase < endTime) {
                height = (float) Math.cos((phase - rise) / Math.max(endTime - rise, 0.0001f) * Math.PI / 2);
                echo = 0.5f;
            }
        }
        GLES20.glUniform2f(getUniformLocation("offset"), 0f, 0.05f * height * bounceDirection);
        GLES20.glUniform1f(getUniformLocation("echo"), echo);
    }
}
