package app.gl.transition;

import android.opengl.GLES20;

import app.gl.FilterBase;

/**
 * Block glitch effect: in a burst at the start of each cycle, random blocks of two grids jump
 * sideways and split their colour channels. Each grid has a block size (in hundredths of the
 * picture) and a density (the percentage of blocks that jump).
 */
public final class BlockGlitchTransition extends FilterBase {
    public float blockLayer1U = 3, blockLayer1V = 3, blockLayer1Intensity = 10;
    /** Second grid: width, height and density. */
    public float blockLayer2U = 3, blockLayer2UAlt = 3, blockLayer2Intensity = 10;
    /** Strength of the red/blue split of a jumping block, 0 to 1. */
    public float rgbSplitIntensity = 0.5f;
    /** How many times a second the jumping blocks change. */
    public float speed = 0.8f;

    public BlockGlitchTransition() {
        super("precision mediump float;\n"
                + "varying highp vec2 vTextureCoord;\n"
                + "uniform lowp sampler2D sTexture;\n"
                + "uniform float time;\n"
                + "uniform vec3 layer1;\n"
                + "uniform vec3 layer2;\n"
                + "uniform float rgbSplit;\n"
                + "float rand(vec2 co) { return fract(sin(dot(co, vec2(12.9898, 78.233))) * 43758.5453); }\n"
                + "void main() {\n"
                + "    vec2 uv = vTextureCoord;\n"
                + "    float t = floor(time);\n"
                + "    vec2 c1 = floor(uv * 100.0 / max(layer1.xy, 1.0));\n"
                + "    vec2 c2 = floor(uv * 100.0 / max(layer2.xy, 1.0));\n"
                + "    float g1 = step(1.0 - layer1.z / 100.0, rand(c1 + t));\n"
                + "    float g2 = step(1.0 - layer2.z / 100.0, rand(c2 + t + 7.0));\n"
                + "    float shift = (g1 * (rand(c1 - t) - 0.5) + g2 * (rand(c2 * 1.3 + t) - 0.5)) * 0.1;\n"
                + "    float s = rgbSplit * 0.02 * max(g1, g2);\n"
                + "    vec2 p = vec2(fract(uv.x + shift), uv.y);\n"
                + "    gl_FragColor = vec4(texture2D(sTexture, p + vec2(s, 0.0)).r, texture2D(sTexture, p).g,"
                + " texture2D(sTexture, p - vec2(s, 0.0)).b, 1.0);\n"
                + "}\n");
        this.intervalSecs = 2;
    }

    @Override
    public void applyUniforms() {
        // The burst lasts the first third of each cycle; outside it the densities are zero.
        float phase = cyclePhase();
        float active = phase < 0.33f ? 1f : 0f;
        float cycleSeconds = delayScale > 0 ? delayScale : intervalSecs;
        GLES20.glUniform1f(getUniformLocation("time"), phase * cycleSeconds * speed * 10f);
        GLES20.glUniform3f(getUniformLocation("layer1"), blockLayer1U, blockLayer1V, blockLayer1Intensity * active);
        GLES20.glUniform3f(getUniformLocation("layer2"), blockLayer2U, blockLayer2UAlt, blockLayer2Intensity * active);
        GLES20.glUniform1f(getUniformLocation("rgbSplit"), rgbSplitIntensity);
    }
}
