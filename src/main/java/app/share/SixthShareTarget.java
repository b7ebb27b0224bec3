package app.share;

import android.app.Activity;

/**
 * The sixth share target of the grid: sends the video to Messenger (com.facebook.orca).
 */
public final class SixthShareTarget extends ShareTarget {
    public SixthShareTarget(Activity activity) {
        super(activity, android.R.drawable.sym_action_chat, "Messenger", "com.facebook.orca");
    }
}
