/*
 * Throttled handler for the new project button that requests storage permission through the
 * HomeFragment and hands the result to FirstRunCallback.
 */
package app.landing;

import android.provider.Settings;
import android.view.View;

import app.filter2.ClickThrottle;

/** Starts the picker when the new project button is tapped. */
public final class NewProjectClickListener extends ClickThrottle {

    public final HomeFragment homeFragment;

    public NewProjectClickListener(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void onClick(View v) {
        if (!isClickAllowed()) return;
        // When the always_finish_activities setting reads 1, the tap does nothing; an unset value
        // defaults to 0 and lets the tap through.
        if (Settings.System.getInt(
                        v.getContext().getContentResolver(),
                        "always_finish_activities",
                        0) == 1) {
            return;
        }
        homeFragment.storagePermission.requestPermissions(new FirstRunCallback(homeFragment));
    }
}
