/*
 * Filter that tints each frame with a bias chosen from progress in bands of 0.1. Below 0.9 each
 * band sets one or two of the first three bias components; from 0.9 up they stay 0, and the fourth
 * is always 1. The bias array is rebuilt on every draw and handed to a BiasShader, which does the
 * drawing and also receives size, init and release.
 */
package app.gl;

import app.filter.BiasShader;
import render.FrameBuffer;

public final class ColorShiftEffect extends FilterBase {

    public BiasShader colorEffect = new BiasShader();

    @Override
    public void draw(int i, FrameBuffer b) {
        float step = this.progress;
        float[] bias = new float[]{0, 0, 0, 1};
        // For example, progress 0.35 falls in the fourth band and gives bias {0.4, 0.7, 0, 1}.
        if (step < 0.1f) {
            bias[0] = 0.8f;
        } else if (step < 0.2f) {
            bias[1] = 0.8f;
        } else if (step < 0.3f) {
            bias[2] = 0.8f;
        } else if (step < 0.4f) {
            bias[0] = 0.4f;
            bias[1] = 0.7f;
        } else if (step < 0.5f) {
            bias[1] = 0.7f;
            bias[2] = 0.4f;
        } else if (step < 0.6f) {
            bias[0] = 0.7f;
            bias[2] = 0.4f;
        } else if (step < 0.7f) {
            bias[0] = 0.7f;
            bias[1] = 0.5f;
        } else if (step < 0.8f) {
            bias[1] = 0.6f;
            bias[2] = 0.2f;
        } else if (step < 0.9f) {
            bias[0] = 0.2f;
            bias[2] = 0.5f;
        }
        colorEffect.bias = bias;
        colorEffect.draw(i, b);
    }

    @Override
    public void resize(int i, int i1) {
        // Only the size is stored here; the new values are picked up by the inner shader's own
        // drawing.
        colorEffect.height = i1;
        colorEffect.width = i;
    }

    @Override
    public void release() {
        colorEffect.release();
    }

    @Override
    public void init() {
        colorEffect.init();
    }
}
