package app.gl;

import android.opengl.GLES20;

/**
 * Shake effect: once per cycle the colour channels picked by the mode are knocked off the picture
 * and swing back. The mode is an RGB bit mask (4 red, 2 green, 1 blue), so 5 moves red and blue
 * and 6 red and green; {@link #setAmount(float)} sets how far they move.
 */
public final class TintEffect extends FilterBase {
    public final int mode;
    public float amount;

    public TintEffect(int mode) {
        super("precision mediump float;\n"
                + "varying highp vec2 vTextureCoord;\n"
                + "uniform lowp sampler2D sTexture;\n"
                + "uniform vec2 offset;\n"
                + "uniform vec3 channels;\n"
                + "void main() {\n"
                + "    vec4 base = texture2D(sTexture, vTextureCoord);\n"
                + "    vec4 moved = texture2D(sTexture, vTextureCoord + offset);\n"
                + "    gl_FragColor = vec4(mix(base.rgb, moved.rgb, channels), base.a);\n"
                + "}\n");
        this.mode = mode;
        this.intervalSecs = 2;
    }

    /** Largest shift of the moved channels, as a fraction of the picture. */
    public void setAmount(float amount) {
        this.amount = amount;
    }

    @Override
    public void applyUniforms() {
        // The shake lasts the first fifth of each cycle and fades out as it goes.
        float phase = cyclePhase();
        float strength = phase < 0.2f ? amount * (1f - phase / 0.2f) : 0f;
        double angle = phase * 40.0;
        GLES20.glUniform2f(getUniformLocation("offset"), (float) Math.cos(angle) * strength, (float) Math.sin(angle) * strength);
        GLES20.glUniform3f(getUniformLocation("channels"), (mode & 4) != 0 ? 1f : 0f, (mode & 2) != 0 ? 1f : 0f, (mode & 1) != 0 ? 1f : 0f);
    }
}
