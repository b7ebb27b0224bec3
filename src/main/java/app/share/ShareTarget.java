package app.share;

import android.app.Activity;
import android.net.Uri;

/**
 * A share target of the share screen: sends the exported video ({@link #shareUri}) to one app,
 * named by its package, or to the system chooser when the package is null.
 */
public abstract class ShareTarget extends ShareItem {
    public final Activity activity;
    /** The package of the app that receives the video; null opens the system chooser. */
    public final String packageName;
    public Uri shareUri;

    protected ShareTarget(Activity activity, int iconId, String label, String packageName) {
        super(iconId, label);
        this.activity = activity;
        this.packageName = packageName;
    }

    @Override
    public void onClick() {
        ShareHelper.getInstance(activity).share(activity, this);
    }
}
