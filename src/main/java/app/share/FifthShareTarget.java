package app.share;

import android.app.Activity;

/**
 * The fifth share target of the grid: sends the video to TikTok (com.zhiliaoapp.musically).
 */
public final class FifthShareTarget extends ShareTarget {
    public FifthShareTarget(Activity activity) {
        super(activity, android.R.drawable.ic_media_play, "TikTok", "com.zhiliaoapp.musically");
    }
}
