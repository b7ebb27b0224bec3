/*
 * Throttled click handler that opens SalesActivity from the HomeFragment's host context. That
 * context is set in onAttach, so the fragment must be attached when the handler fires.
 */
package app.landing;

import android.content.Intent;
import android.view.View;

import app.filter2.ClickThrottle;

import com.galdafen.addmusictovideo.activities.SalesActivity;

/** Opens the sales activity when the premium icon is tapped. */
public final class SalesClickListener extends ClickThrottle {

    public final HomeFragment homeFragment;

    public SalesClickListener(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void onClick(View v) {
        if (!isClickAllowed()) return;
        Intent intent = new Intent(homeFragment.hostContext, SalesActivity.class);
        homeFragment.hostContext.startActivity(intent);
    }
}
