/*
 * Pager callback that, on every page selection, pauses preview playback when a preview controller
 * exists, then marks fragment 0 or fragment 1 active to match the new position and the other
 * inactive.
 */
package app.editor3;

import androidx.viewpager2.widget.ViewPager2;

import com.galdafen.addmusictovideo.activities.core.MainActivity;

import app.ui.adapters.EditPagerAdapter;

public final class TabPageChangeListener extends ViewPager2.OnPageChangeCallback {

    public final MainActivity activity;

    public TabPageChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        if (activity.previewController != null) {
            activity.previewController.pausePlayback();
        }
        EditPagerAdapter adapter = activity.pagerAdapter;
        // Each fragment is null-checked because it may not exist yet; a position above 1
        // deactivates both.
        if (adapter.getFragmentAt(0) != null) {
            adapter.getFragmentAt(0).setActive(position == 0);
        }
        if (adapter.getFragmentAt(1) != null) {
            adapter.getFragmentAt(1).setActive(position == 1);
        }
    }
}
