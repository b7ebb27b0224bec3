/*
 * Permission result callback that switches the landing activity to the draft tab when the request
 * is granted; a denial leaves the screen as it is.
 */
package app.ui.action;

import app.landing.DraftFragment;
import permissions.PermissionRequest;

import com.galdafen.addmusictovideo.activities.LandingActivity;

public final class DraftFragmentCallback implements PermissionRequest.PermissionCallback {
    public final LandingActivity activity;

    public DraftFragmentCallback(LandingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted() {
        // The tag lookup skips the switch when a DraftFragment already exists, so repeated grants
        // do not add duplicate fragments.
        if (activity.fragmentManager.findFragmentByTag("DraftFragment") == null) {
            activity.highlightTab(activity.draftIcon, activity.homeIcon, activity.draftText, activity.homeText);
            activity.navigateToFragment(new DraftFragment(), "DraftFragment");
        }
    }

    @Override
    public void onDenied() {
        // do nothing
    }
}
