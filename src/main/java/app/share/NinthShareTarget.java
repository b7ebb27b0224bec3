package app.share;

import android.app.Activity;

/**
 * The ninth share target of the grid: sends the video to Telegram (org.telegram.messenger).
 */
public final class NinthShareTarget extends ShareTarget {
    public NinthShareTarget(Activity activity) {
        super(activity, android.R.drawable.ic_menu_send, "Telegram", "org.telegram.messenger");
    }
}
