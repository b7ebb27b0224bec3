package app.editor;

import android.annotation.SuppressLint;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdafen.addmusictovideo.views.customseekbars.BothSidedSeekBar;

import app.callbacks.EditorHost;
import app.callbacks.ListenerHolder;
import app.callbacks.ProgressListener;
import app.draft.db.PlayPoint;
import app.filter2.ClipManager;
import app.model.CrossProcessLock;
import app.model.SessionStatusChecker;
import app.player.VideoPreviewController;

/**
 * Equalizer panel state: five band handlers, their saved levels, the
 * currently edited band and the shared band seek bar with its value label.
 */
public final class EqualizerPanel {

    public ListenerHolder project;
    public BothSidedSeekBar bandSeekBar;
    public TextView valueText;
    public ImageView activeIcon;

    public TextView activeLabel;
    public ImageView midIcon;
    public ImageView endIcon;

    /**
     * Bands 1, 3 and 5 are SessionStatusChecker with 0, 2 and 1; bands 2 and 4 are
     * CrossProcessLock with 0 and 2.
     */
    public SessionStatusChecker band1, band3, band5;
    public CrossProcessLock band2, band4;
    public int savedBand1, savedBand5, savedBand2, savedBand4, savedBand3;
    public ProgressListener currentEffect;

    /**
     * Without {@code restore}, creates the band handlers and saves the current
     * clip's levels; with {@code restore}, writes the saved levels back to the
     * clip. Then feeds the levels to the handlers.
     */
    public void syncWithProject(ListenerHolder project, EditorHost host, boolean restore) {
        // The clip is looked up by the player's current index, so it is the clip being previewed.
        PlayPoint cur = ClipManager.getInstance().getClip(((VideoPreviewController) host).player.currentIndex);

        // The handlers are created only when restore is false, so a restore call before that
        // leaves them null and fails below.
        if (!restore) {
            band1 = new SessionStatusChecker(project, 0);
            band2 = new CrossProcessLock(project, 0);
            band3 = new SessionStatusChecker(project, 2);
            band4 = new CrossProcessLock(project, 2);
            band5 = new SessionStatusChecker(project, 1);
            // Snapshot of the clip's levels on entry, written back on restore.
            savedBand1 = cur.exposureFilterValue;
            savedBand5 = cur.hueFilterValue;
            savedBand2 = cur.contrastFilterValue;
            savedBand4 = cur.vignetteFilterValue;
            savedBand3 = cur.sharpenFilterValue;
        } else {
            cur.exposureFilterValue = savedBand1;
            cur.contrastFilterValue = savedBand2;
            cur.sharpenFilterValue = savedBand3;
            cur.vignetteFilterValue = savedBand4;
            cur.hueFilterValue = savedBand5;
        }

        // After restore, saved and clip levels are equal, so both branches pass the clip's current
        // level.
        band1.onProgressChanged(restore ? savedBand1 : cur.exposureFilterValue);
        band2.onProgressChanged(restore ? savedBand2 : cur.contrastFilterValue);
        band3.onProgressChanged(restore ? savedBand3 : cur.sharpenFilterValue);
        band4.onProgressChanged(restore ? savedBand4 : cur.vignetteFilterValue);
        band5.onProgressChanged(restore ? savedBand5 : cur.hueFilterValue);
    }

    /** Persists current band values back to the active clip. */
    public void saveToProject(EditorHost host) {
        PlayPoint cur = ClipManager.getInstance().getClip(((VideoPreviewController) host).player.currentIndex);
        // Needs handlers created by syncWithProject with restore false.
        cur.exposureFilterValue = band1.getProgress();
        cur.contrastFilterValue = band2.getProgress();
        cur.sharpenFilterValue = band3.getProgress();
        cur.vignetteFilterValue = band4.getProgress();
        cur.hueFilterValue = band5.getProgress();
    }

    /** Applies the value to the current band and shows it as +N / -N in the label. */
    @SuppressLint("SetTextI18n")
    public void showBandValue(int value, TextView label) {
        // Maps 0..100 to -100..+100: 50 shows 0, 75 shows +50, 10 shows -80.
        int delta = (value - 50) * 2;
        // currentEffect must be set before this call.
        currentEffect.onProgressChanged(value);
        // Only positive values get an explicit plus; negatives carry their own sign.
        if (delta > 0) label.setText("+" + delta);
        else            label.setText("" + delta);
    }

}
