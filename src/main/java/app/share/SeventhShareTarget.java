package app.share;

import android.app.Activity;

/**
 * The seventh share target of the grid: sends the video to X (com.twitter.android).
 */
public final class SeventhShareTarget extends ShareTarget {
    public SeventhShareTarget(Activity activity) {
        super(activity, android.R.drawable.ic_menu_share, "X", "com.twitter.android");
    }
}
