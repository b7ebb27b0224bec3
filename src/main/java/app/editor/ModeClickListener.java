package app.editor;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdafen.addmusictovideo.views.customseekbars.BothSidedSeekBar;

import app.callbacks.ProgressListener;
import app.filter2.MediaUtils;

import java.util.Objects;

/**
 * Band button click listener. Activates the tapped button (deactivating the
 * previously-active one), picks the matching ProgressListener, and seeds its
 * value into the seek bar.
 */
public final class ModeClickListener implements View.OnClickListener {
    public final EqualizerPanel owner;
    public final ImageView icon;
    public final TextView label;
    public final BothSidedSeekBar seekBar;
    public final int index;

    public ModeClickListener(EqualizerPanel owner, ImageView icon,
                             int index, BothSidedSeekBar seekBar, TextView label) {
        this.owner = owner;
        this.icon = icon;
        this.index = index;
        this.seekBar = seekBar;
        this.label = label;
    }

    @Override
    public void onClick(View v) {
        EqualizerPanel panel = owner;
        // Tapping the already-active button does nothing.
        if (panel.activeIcon == icon) return;
        // Map index -> ProgressListener field on the panel.
        ProgressListener target = null;
        int idx = index;
        // index must be 1 to 5; any other value leaves target null and getProgress below throws.
        if (idx == 1) target = panel.band1;
        else if (idx == 2) target = panel.band2;
        else if (idx == 3) target = panel.band3;
        else if (idx == 4) target = panel.band4;
        else if (idx == 5) target = panel.band5;
        // Must be set before showBandValue, which feeds the value to currentEffect.
        panel.currentEffect = target;
        int progress = target.getProgress();
        // Band progress is a percent passed on as a fraction, e.g. 50 becomes 0.5.
        seekBar.setProgress(MediaUtils.scaleByFactor(progress / 100.0f));
        owner.showBandValue(progress, owner.valueText);
        // Deactivate the old active button+label.
        // A null activeLabel means there is no previous selection to clear; activeIcon is reset
        // along with it.
        if (panel.activeLabel != null) {
            panel.activeIcon.setActivated(false);
            panel.activeLabel.setActivated(false);
        }
        // Activate the new button+label.
        Objects.requireNonNull(panel);
        icon.setActivated(true);
        label.setActivated(true);
        // Remember the active icon and label.
        // Stored last so the check at the top matches this icon on the next tap.
        panel.activeIcon = icon;
        panel.activeLabel = label;
    }
}
