/*
 * Reacts to tab changes in the picker. A selection reports the tab's path, hides the no-content
 * view, records the tab as pendingPosition, rebuilds the config and reloads media. A reselection
 * repeats this only while the tabSelected flag is set, then clears the flag.
 */
package app.gallery;

import android.view.View;

import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.util.ArrayList;

import picker.PickerConfig;

public final class TabSelectionListener implements TabLayout.OnTabSelectedListener {
    public final FilePickerFragment gallery;

    public TabSelectionListener(FilePickerFragment g) {
        this.gallery = g;
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        if (gallery.tabSelected) {
            onTabSelected(tab);
            gallery.tabSelected = false;
        }

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (gallery.listener != null) {
            gallery.listener.onPathPicked(gallery.selectedPaths.get(tab.getPosition()));
        }

        if (gallery.noFolderView != null)
            gallery.noFolderView.setVisibility(View.INVISIBLE);

        gallery.pendingPosition = tab.getPosition();

        PickerConfig.PickerConfigBuilder newConfig = new PickerConfig.PickerConfigBuilder(gallery.config);
        // Positions at or past folders.size() are found folders, which load by root path with no
        // mime filter. Example: with two predefined folders, a tab at position 3 named Camera
        // gives rootPath "/Camera/".
        if (tab.getPosition() >= gallery.folders.size()) { //external select
            newConfig.rootPath = File.separator + gallery.selectedPaths.get(tab.getPosition()) + File.separator;

            newConfig.maxSelection = gallery.config.maxSelection;
            newConfig.minSelection = gallery.config.minSelection;
            newConfig.portraitSpanCount = gallery.config.portraitSpanCount;

            gallery.mimeFilters = new ArrayList<>();
        } else { //A normal folder
            // Predefined folders clear the root path and filter by that folder's mime types.
            newConfig.rootPath = null;

            newConfig.maxSelection = gallery.config.maxSelection;
            newConfig.minSelection = gallery.config.minSelection;
            newConfig.portraitSpanCount = gallery.config.portraitSpanCount;

            gallery.mimeFilters = (ArrayList<String>) gallery.folders.get(tab.getPosition()).mimeTypes;
        }

        // The new config replaces the old one before loadMedia is called.
        gallery.config = new PickerConfig(newConfig);

        gallery.loadMedia(false);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

}
