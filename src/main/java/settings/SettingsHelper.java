package settings;

import android.app.Activity;

/**
 * Helper of the info pages opened from the settings list (privacy policy): holds the page's
 * activity.
 */
public final class SettingsHelper {
    public final Activity activity;

    public SettingsHelper(Activity activity) {
        this.activity = activity;
    }

    public static SettingsHelper create(Activity activity) {
        return new SettingsHelper(activity);
    }
}
