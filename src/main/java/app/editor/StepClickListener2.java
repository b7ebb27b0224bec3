/*
 * Steps the strength seek bar by 30 per click, clamped to 0..3000. It sets the panel value to the
 * new progress / 3000, applies it to the color pass, moves the bar and dims whichever button sits
 * at its end.
 */
package app.editor;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.SeekBar;


import java.util.Objects;

public final class StepClickListener2 implements View.OnClickListener {
    public final EffectPanel panel;
    public final SeekBar seekBar;
    public final int direction; // 0 = minus, 1 = plus

    public StepClickListener2(EffectPanel panel, SeekBar seekBar, int direction) {
        this.panel = panel;
        this.seekBar = seekBar;
        this.direction = direction;
    }

    @Override
    public final void onClick(View v) {
        EffectPanel e = this.panel;
        ProgressBar seekBar = this.seekBar;
        int direction = this.direction;

        Objects.requireNonNull(e);
        int progress = seekBar.getProgress();
        int result;

        // Any nonzero direction steps up; only 0 steps down. For example, 2990 plus 30 clamps to
        // 3000, giving value 1.0 and a dimmed plus button.
        if (direction != 0) {
            int offset = progress + 30;
            // Clamp to max 3000
            result = Math.min(offset, 3000);
        } else {
            int offset = progress - 30;
            // Clamp to min 0
            result = Math.max(offset, 0);
        }

        float normalized = (float) result / 3000f;
        e.value = normalized;
        e.applyValue(e.value);
        // setProgress is a programmatic change, so SeekChangeListener skips its value update; that
        // is why the value is set before this call.
        seekBar.setProgress(result);

        // Dim the buttons at the limits
        if (result == 0) {
            e.minusButton.setAlpha(0.5f);
        } else {
            e.minusButton.setAlpha(1.0f);
        }

        if (result == 3000) {
            e.plusButton.setAlpha(0.5f);
        } else {
            e.plusButton.setAlpha(1.0f);
        }
    }
}
