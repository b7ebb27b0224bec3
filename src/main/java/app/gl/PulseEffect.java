/*
 * Filter that drives a PresetColorFilter from progress. The intensity is sin(progress + 0.3), the
 * preset strength is cos(progress × 0.8), and the preset index cycles 0, 1, 2 as progress × 100
 * moves through whole units modulo 3.
 */
package app.gl;

import app.filter.PresetColorFilter;
import render.FrameBuffer;

public final class PulseEffect extends FilterBase {

    public float phase;
    public PresetColorFilter pulseEffect = new PresetColorFilter();

    @Override
    public void draw(int i, FrameBuffer b) {
        phase = progress;
        pulseEffect.intensity = (float) Math.sin(progress + 0.3f);
        float cos = (float) Math.cos(progress * 0.8);
        float frac = progress * 100;
        // For example, progress 0.05 gives 5 % 3 = 2, so preset 2; progress 0.034 gives 3.4 % 3 =
        // 0.4, so preset 0.
        frac %= 3;
        if (frac < 1) {
            pulseEffect.setPreset(0, cos);
        } else if (frac < 2) {
            pulseEffect.setPreset(1, cos);
        } else {
            pulseEffect.setPreset(2, cos);
        }
        pulseEffect.draw(i, b);
    }

    @Override
    public void resize(int i, int i1) {
        pulseEffect.height = i1;
        pulseEffect.width = i;
    }

    @Override
    public void release() {
        pulseEffect.release();
    }

    @Override
    public void init() {
        pulseEffect.init();
    }
}
