package app.share;

import android.app.Activity;

/**
 * The first share target of the grid: sends the video to WhatsApp (com.whatsapp).
 */
public final class FirstShareTarget extends ShareTarget {
    public FirstShareTarget(Activity activity) {
        super(activity, android.R.drawable.sym_action_chat, "WhatsApp", "com.whatsapp");
    }
}
