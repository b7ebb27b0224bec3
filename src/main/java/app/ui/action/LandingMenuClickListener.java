/*
 * Click handler that asks the landing activity's storage checker for permissions and opens the
 * drafts tab through the callback only when they are granted.
 */
package app.ui.action;

import android.view.View;

import com.galdafen.addmusictovideo.activities.LandingActivity;

public final class LandingMenuClickListener implements View.OnClickListener {
    public final LandingActivity activity;

    public LandingMenuClickListener(LandingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.storageChecker.requestPermissions(new DraftFragmentCallback(activity));
    }
}
