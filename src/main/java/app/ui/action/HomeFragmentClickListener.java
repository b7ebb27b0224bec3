/*
 * Click handler that switches the landing activity to the home tab.
 */
package app.ui.action;

import android.view.View;

import com.galdafen.addmusictovideo.activities.LandingActivity;

public final class HomeFragmentClickListener implements View.OnClickListener {

    public final LandingActivity activity;

    public HomeFragmentClickListener(LandingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Skips the switch when a HomeFragment already exists; the highlightTab arguments are in
        // the reverse order from the draft callback.
        if (activity.fragmentManager.findFragmentByTag("HomeFragment") == null) {
            activity.highlightTab(activity.homeIcon, activity.draftIcon, activity.homeText, activity.draftText);
            activity.showHomeFragment();
        }
    }
}
