package app.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Toast;

/**
 * Starts the share of a video: an ACTION_SEND intent with the video's uri, either to the app of
 * a target's package or through the system chooser. A target whose app is not installed gets a
 * toast instead.
 */
public final class ShareHelper {
    public static ShareHelper instance;

    public final Context context;

    public ShareHelper(Context context) {
        this.context = context;
    }

    public static ShareHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ShareHelper(context.getApplicationContext());
        }
        return instance;
    }

    /** Whether an app with this package is installed. */
    public boolean isInstalled(String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Sends the target's video to its app, or to the chooser when it names no package. */
    public void share(Activity activity, ShareTarget target) {
        if (target.shareUri == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/*");
        intent.putExtra(Intent.EXTRA_STREAM, target.shareUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        ShareSession.getInstance(activity).lastTarget = target.label;
        if (target.packageName == null) {
            activity.startActivity(Intent.createChooser(intent, "Share video"));
            return;
        }
        if (!isInstalled(target.packageName)) {
            showNotInstalled(activity, target);
            return;
        }
        intent.setPackage(target.packageName);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showNotInstalled(activity, target);
        }
    }

    private static void showNotInstalled(Activity activity, ShareTarget target) {
        Toast.makeText(activity, target.label + " is not installed", Toast.LENGTH_SHORT).show();
    }
}
