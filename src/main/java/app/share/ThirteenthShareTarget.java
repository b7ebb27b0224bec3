package app.share;

import android.app.Activity;

/**
 * The thirteenth share target of the grid: sends the video to Drive (com.google.android.apps.docs).
 */
public final class ThirteenthShareTarget extends ShareTarget {
    public ThirteenthShareTarget(Activity activity) {
        super(activity, android.R.drawable.ic_menu_upload, "Drive", "com.google.android.apps.docs");
    }
}
