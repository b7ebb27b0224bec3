package app.editor;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Objects;

/**
 * Band seek bar listener: user changes update the value label, any progress
 * change dims the end icons at 0 and 100 percent, and the value label is
 * shown only while tracking.
 */
public final class SeekBarLabelListener implements SeekBar.OnSeekBarChangeListener {
    public final EqualizerPanel owner;
    public final TextView label;

    public SeekBarLabelListener(EqualizerPanel owner, TextView label) {
        this.owner = owner;
        this.label = label;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user changes are converted to percent before showBandValue.
        if (fromUser) {
            EqualizerPanel panel = owner; Objects.requireNonNull(panel);
            // E.g. 1500 of 3000 becomes 50, which showBandValue displays as 0.
            progress = (int) (progress * 100.0f / 3000.0f);
            owner.showBandValue(progress, label);
        }
        // Half alpha marks the two ends of the range.
        if (progress == 0) {
            owner.midIcon.setAlpha(0.5f);
        } else {
            owner.midIcon.setAlpha(1.0f);
        }
        if (progress == 100) {
            owner.endIcon.setAlpha(0.5f);
        } else {
            owner.endIcon.setAlpha(1.0f);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Show the value label while dragging.
        owner.valueText.setVisibility(View.VISIBLE);

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // INVISIBLE keeps the label's layout space while hidden.
        owner.valueText.setVisibility(View.INVISIBLE);
    }
}
