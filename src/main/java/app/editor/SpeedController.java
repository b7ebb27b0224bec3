package app.editor;

import android.widget.ImageView;
import android.widget.TextView;

import com.galdafen.addmusictovideo.views.customseekbars.SeekArc;

import app.callbacks.EditorHost;
import app.callbacks.PlaybackListener;
import app.draft.db.PlayPoint;
import app.editor3.EditorFlowController;
import app.player.VideoPreviewController;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * SeekArc speed tracker. Maps the arc's 0-1000 range to a display speed:
 *   - 0       → 0.25x
 *   - 500     → 1.0x
 *   - above 500 the speed scales toward maxMultiplier.
 * Speeds within 0.001 of 1.0x map back to the middle of the arc.
 */
public final class SpeedController  {

    /**
     * Locale.US keeps a dot separator so Float.parseFloat can read the formatted text back.
     */
    public final DecimalFormat format = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));
    public EditorHost listener;
    /** The editor the speed tool works in. */
    public EditorFlowController host;

    public float maxMultiplier = 4.0f;
    public float currentValue;
    public SeekArc arc;
    public PlaybackListener playback;
    public TextView label;
    public ImageView slowIcon;
    public ImageView fastIcon;
    public PlayPoint project;


    /** Converts an arc progress to a playback rate rounded to two decimals. */
    public float progressToSpeed(int progress) {
        float v = progress;
        // Below 500 the mapping is linear from 0.25 to 1.0; e.g. 100 gives 0.4.
        float rate = v != 500.0f
                ? (v < 500.0f ? (v / 500.0f) * 0.75f + 0.25f : android.support.v4.media.a_2.interpolate(maxMultiplier, 1.0f, (v - 500.0f) / 500.0f, 1.0f))
                : 1.0f;
        // Rounding through the format limits the result to two decimals.
        return Float.parseFloat(format.format(rate));
    }

    /** Inverse mapping — converts a playable rate back to the arc progress. */
    public int speedToProgress(float speed) {
        float delta = speed - 1.0f;
        double absDelta = Math.abs(delta);
        // Within 0.001 of 1.0 returns exactly 500; e.g. 0.625 gives 250 and, with maxMultiplier 4,
        // 2.5 gives 750. The cast truncates.
        int arcProgress = (int) (!(absDelta < 0.001) ? speed < 1.0f
                ? 500.0f * ((speed - 0.25f) / 0.75f)
                : 500.0f * (delta / (maxMultiplier - 1.0f) + 1.0f)
                : 500.0f);
        return arcProgress;
    }

    /** Applies the rate to the preview player and the project. */
    public void applySpeed(EditorHost listener, float speed) {
        // Rounded again so player and project get the same two-decimal rate.
        float rate = Float.parseFloat(format.format(speed));
        ((VideoPreviewController) listener).player.setPlaybackSpeed(rate);
        project.changeSpeedRate(rate);
    }

    /** Updates the value label under the arc. */
    public void showSpeedLabel(float speed) {
        // 1.0f formats as "1", which the Float round-trip prints as "1.0x".
        String text = Float.valueOf(format.format(speed)) + "x";
        label.setText(text);
    }

}
