package app.share;

import android.app.Activity;

/**
 * The eleventh share target of the grid: sends the video to LINE (jp.naver.line.android).
 */
public final class EleventhShareTarget extends ShareTarget {
    public EleventhShareTarget(Activity activity) {
        super(activity, android.R.drawable.sym_action_chat, "LINE", "jp.naver.line.android");
    }
}
