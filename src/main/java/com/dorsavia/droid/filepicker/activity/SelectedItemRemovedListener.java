/*
 * When an item's remove control in the selected strip is tapped, drops it from the gallery
 * adapter's selection and refreshes the title and Next-button state.
 */
package com.dorsavia.droid.filepicker.activity;

import app.filepicker.FileListAdapter;
import media.MediaItem;

public final class SelectedItemRemovedListener implements FileListAdapter.RemoveListener {

    public final FilePickerActivity activity;

    public SelectedItemRemovedListener(FilePickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRemoveClicked(MediaItem item) {
        activity.adapter.removeFile(item);
        activity.updateTitle();
    }
}
