/*
 * Shows a dialog with the app's name and the installed package's version name when the About entry
 * is clicked, ignoring clicks that come within a second of the last accepted one.
 */
package app.menu;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.SystemClock;

import com.galdafen.addmusictovideo.R;

/**
 * The "About" entry of the settings list: shows the app's name and version in a dialog.
 */
public final class AboutMenuItem extends MenuItem2 {
    public Context context;
    public long lastClickTime = 0;

    public AboutMenuItem(Context context2) {
        super("About", 1);
        this.context = context2;
    }

    @Override
    public final void onClick() {
        // Debounce on the monotonic clock: with a click accepted at 800 ms, a click at 1500 ms (a
        // 700 ms gap) is dropped, and one at 1800 ms passes.
        if (SystemClock.elapsedRealtime() - this.lastClickTime >= 1000) {
            this.lastClickTime = SystemClock.elapsedRealtime();
            String version;
            try {
                version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                // A package the manager cannot find leaves the version null, which is shown as
                // "unknown".
                version = null;
            }
            new AlertDialog.Builder(context)
                    .setTitle(R.string.app_name)
                    .setMessage("Version " + (version == null ? "unknown" : version))
                    .setPositiveButton(R.string.ok_btn, null)
                    .show();
        }
    }
}
