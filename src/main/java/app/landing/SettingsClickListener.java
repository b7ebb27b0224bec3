/*
 * Throttled click handler that starts SettingsActivity through the HomeFragment and then sets the
 * transition on the host activity.
 */
package app.landing;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dorsavia.droid.bclcoverage.R;
import app.filter2.ClickThrottle;
import com.galdafen.addmusictovideo.activities.SettingsActivity;

/** Opens the settings activity when the cog icon is tapped. */
public final class SettingsClickListener extends ClickThrottle {

    public final HomeFragment homeFragment;

    public SettingsClickListener(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void onClick(View v) {
        if (!isClickAllowed()) return;
        Intent intent = new Intent(homeFragment.hostContext, SettingsActivity.class);

        // overridePendingTransition must follow startActivity directly to apply to this launch;
        // the enter animation slides from the bottom and the exit uses no_animation from a
        // different R class.
        homeFragment.startActivity(intent);
        ((Activity) homeFragment.hostContext).overridePendingTransition(R.anim.slide_from_bottom,
                com.galdafen.addmusictovideo.R.anim.no_animation);
    }
}
