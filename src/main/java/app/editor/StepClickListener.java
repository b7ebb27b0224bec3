/*
 * Step buttons for the equalizer band seek bar, which works in raw units 0 to 3000 that are turned
 * into a 0 to 100 value for the panel's current band and its label.
 */
package app.editor;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import java.util.Objects;

/**
 * Step-button click listener. Adjusts the SeekBar by 30 units, clamps into
 * [0, 3000], refreshes the value label, and fades the end icons based on the
 * new progress.
 */
public final class StepClickListener implements View.OnClickListener {
    public final EqualizerPanel owner;
    public final SeekBar seekBar;
    public final int direction;

    public StepClickListener(EqualizerPanel owner, SeekBar seekBar, int direction) {
        this.owner = owner;
        this.seekBar = seekBar;
        this.direction = direction;
    }

    @Override
    public void onClick(View v) {
        Objects.requireNonNull(owner);
        ProgressBar bar = seekBar;
        int dir = direction;
        int scaled = bar.getProgress();
        int newPos;
        int delta;
        // Any nonzero direction steps up and zero steps down, so one listener instance serves each
        // button.
        if (dir != 0) {
            delta = scaled + 30;
            newPos = Math.min(delta, 3000);
        } else {
            delta = scaled - 30;
            newPos = Math.max(delta, 0);
        }
        bar.setProgress(newPos);
        // Converts raw units to the panel's 0-100 scale, e.g. 1470 + 30 = 1500 gives 50, which
        // showBandValue labels as (50 - 50) * 2 = 0.
        int pct = (int) (newPos * 100.0f / 3000.0f);
        owner.showBandValue(pct, owner.valueText);
        // Half alpha marks the ends; the clamps above make exactly 0 and 100 reachable.
        if (pct == 0) owner.midIcon.setAlpha(0.5f);
        else          owner.midIcon.setAlpha(1.0f);
        if (pct == 100) owner.endIcon.setAlpha(0.5f);
        else            owner.endIcon.setAlpha(1.0f);
    }
}
