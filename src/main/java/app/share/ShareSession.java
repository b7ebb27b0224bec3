package app.share;

import android.content.Context;

/**
 * The state of one share screen: the target that was last opened from it. ShareActivity drops
 * the instance when the screen closes.
 */
public final class ShareSession {
    public static ShareSession instance;

    public final Context context;
    /** The label of the last target that was opened, or null. */
    public String lastTarget;

    public ShareSession(Context context) {
        this.context = context;
    }

    public static ShareSession getInstance(Context context) {
        if (instance == null) {
            instance = new ShareSession(context);
        }
        return instance;
    }
}
