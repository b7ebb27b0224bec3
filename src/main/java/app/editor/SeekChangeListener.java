/*
 * Listens to the strength seek bar, whose progress runs up to 3000. Drags by the user set value to
 * progress / 3000, push it straight to the color pass and show a signed percent. Every change,
 * user or not, vibrates at either end while the bar is visible and refreshes button dimming. The
 * label appears when a drag starts and hides when it stops.
 */
package app.editor;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.SeekBar;

import app.filter2.HapticUtils;

import java.util.Objects;

public final class SeekChangeListener implements SeekBar.OnSeekBarChangeListener {
    public final EffectPanel panel;

    public SeekChangeListener(EffectPanel panel) {
        this.panel = panel;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public final void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {
        EffectPanel e = this.panel;
        if (!fromUser) {
            // Not initiated by user
        } else {
            Objects.requireNonNull(e);
            float normalized = (float) progressValue / 3000f;
            e.value = normalized;
            e.applyValue(e.value);
            // Progress 1500 gives 0.5 and the label "+50"; progress 0 gives "0", with no sign.
            int percent = (int) (normalized * 100f);
            String text = percent > 0 ? "+" + percent : String.valueOf(percent);
            this.panel.timeLabel.setText(text);
        }

        // Vibrates only when the bar is visible and progress is exactly 0 or 3000, so step clicks
        // that clamp at an end also vibrate.
        if (seekBar.getVisibility() != View.VISIBLE ||
                (progressValue != 0 && progressValue != 3000)) {
            // No haptic
        } else {
            HapticUtils.vibrate(this.panel.context);
        }

        this.panel.updateButtonAlpha(progressValue);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        EffectPanel e = this.panel;
        // Refreshes the stored progress from the current value; ResetClickListener later resets to
        // this start-of-drag point.
        e.progress = e.toProgress();

        // Update label based on start progress
        int adjusted = (int) ((float) (this.panel.progress - 0) / 3000f * 100f);
        String text = adjusted > 0 ? "+" + adjusted : String.valueOf(adjusted);
        this.panel.timeLabel.setText(text);
        this.panel.timeLabel.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        this.panel.timeLabel.setVisibility(View.INVISIBLE);
    }
}
