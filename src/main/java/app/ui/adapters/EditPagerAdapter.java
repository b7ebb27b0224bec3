/*
 * Supplies the two editor pages to a ViewPager2: page 0 is an AudioPageFragment and page 1 is a
 * ProjectVideoFragment. Each created fragment is kept in a field so that getFragmentAt can return
 * it. Item ids are offset*2+position, where offset comes from shared preferences and the stored
 * value is increased for the next instance. containsItem accepts only this instance's two ids, so
 * FragmentStateAdapter treats fragments keyed by an earlier instance's ids as stale.
 */
package app.ui.adapters;

import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.google.android.material.tabs.TabLayout;

import app.callbacks.EditorHost2;
import app.editor2.AudioPageFragment;
import app.editor2.BaseAudioFragment;
import app.editor2.ProjectVideoFragment;

public final class EditPagerAdapter extends FragmentStateAdapter {

    public final EditorHost2 listener;

    public ProjectVideoFragment musicFragment;
    public AudioPageFragment imageFragment;

    public int offset = 0;

    public EditPagerAdapter(@NonNull FragmentActivity fragmentActivity, EditorHost2 listener) {
        super(fragmentActivity);

        // The stored offset grows with every new adapter, so item ids differ between instances.
        SharedPreferences preferences = fragmentActivity.getSharedPreferences("video_editing_prefs", 0);
        // The offset is stored as a string. When it is absent the empty default leaves offset at
        // 0, and a non-numeric value makes parseInt throw NumberFormatException.
        String value = preferences.getString("edit_page_item_offset", "");
        if (!value.isEmpty()) {
            offset = Integer.parseInt(value);
        }
        // For example, a stored "3" gives offset 3 and writes "4" for the next adapter.
        value = String.valueOf(offset + 1);
        preferences = fragmentActivity.getSharedPreferences("video_editing_prefs", 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("edit_page_item_offset", value);
        editor.apply();
        this.listener = listener;
    }

    @Override
    public long getItemId(int position) {
        return offset * 2L + position;
    }

    @Override
    public boolean containsItem(long itemId) {
        // With offset 3, only ids 6 and 7 pass; 8 fails because the upper bound is exclusive.
        return itemId >= this.offset * 2L && itemId < (this.offset + 1) * 2L;
    }

    /**
     * Returns null for a page whose fragment has not yet been created, and for any position other
     * than 0 or 1.
     */
    public BaseAudioFragment getFragmentAt(int position) {
        if (position == 0) {
            return imageFragment;
        } else if (position == 1) {
            return musicFragment;
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return 2;
    }


    /**
     * Names the tab of each page for the TabLayoutMediator: Audio for page 0, Video for page 1.
     */
    public void configureTab(@NonNull TabLayout.Tab tab, int position) {
        tab.setText(position == 0 ? "Audio" : "Video");
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Each call replaces the cached fragment for that page, so the fields always hold the most
        // recently created fragments.
        if (position == 0) {
            return imageFragment = new AudioPageFragment();
        } else if (position == 1) {
            return musicFragment = new ProjectVideoFragment(listener);
        }
        return null;
    }


}
