package app.share;

import android.app.Activity;

/**
 * The third share target of the grid: sends the video to Facebook (com.facebook.katana).
 */
public final class ThirdShareTarget extends ShareTarget {
    public ThirdShareTarget(Activity activity) {
        super(activity, android.R.drawable.ic_menu_share, "Facebook", "com.facebook.katana");
    }
}
