package app.share;

import android.app.Activity;

/**
 * The second share target of the grid: sends the video to Instagram (com.instagram.android).
 */
public final class SecondShareTarget extends ShareTarget {
    public SecondShareTarget(Activity activity) {
        super(activity, android.R.drawable.ic_menu_camera, "Instagram", "com.instagram.android");
    }
}
