package app.share;

import android.app.Activity;

/**
 * The fourth share target of the grid: sends the video to YouTube (com.google.android.youtube).
 */
public final class FourthShareTarget extends ShareTarget {
    public FourthShareTarget(Activity activity) {
        super(activity, android.R.drawable.ic_media_play, "YouTube", "com.google.android.youtube");
    }
}
