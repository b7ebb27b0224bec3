/*
 * Back-icon handler on the draft screen: it calls the host's startActivityFor with LandingActivity
 * and then swaps a new HomeFragment into landing_frameLayout.
 */
package app.landing;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.galdafen.addmusictovideo.R;
import com.galdafen.addmusictovideo.activities.LandingActivity;

/** Navigates to the home fragment when the back icon is tapped. */
public final class ShowHomeClickListener implements View.OnClickListener {

    public final DraftFragment fragment;

    public ShowHomeClickListener(DraftFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.host.startActivityFor(LandingActivity.class);
        // The replacement is not added to the back stack, so Back cannot pop it to return to the
        // draft list; the fragment's context must be a FragmentActivity for the cast below.
        HomeFragment homeFragment = new HomeFragment();

        ((FragmentActivity) fragment.requireContext())
                .getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right)
                .replace(R.id.landing_frameLayout, homeFragment, "HomeFragment")
                .commit();
    }
}
