package app.share;

import android.app.Activity;

/**
 * The eighth share target of the grid: sends the video to Snapchat (com.snapchat.android).
 */
public final class EighthShareTarget extends ShareTarget {
    public EighthShareTarget(Activity activity) {
        super(activity, android.R.drawable.ic_menu_camera, "Snapchat", "com.snapchat.android");
    }
}
