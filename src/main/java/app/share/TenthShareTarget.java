package app.share;

import android.app.Activity;

/**
 * The tenth share target of the grid: sends the video to Gmail (com.google.android.gm).
 */
public final class TenthShareTarget extends ShareTarget {
    public TenthShareTarget(Activity activity) {
        super(activity, android.R.drawable.sym_action_email, "Gmail", "com.google.android.gm");
    }
}
