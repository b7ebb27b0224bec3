/*
 * Mirrors drag-and-drop moves in the selected strip onto the gallery adapter's selectedItems list,
 * so the returned order follows the user's arrangement.
 */
package com.dorsavia.droid.filepicker.activity;

import java.util.List;

import swipe.PageCallback;
import media.MediaItem;

public final class SelectedItemDragListener implements PageCallback {

    public final FilePickerActivity activity;

    public SelectedItemDragListener(FilePickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(int dragIndex, int dropIndex, Object item) {
        MediaItem dragged = (MediaItem) item;
        List<MediaItem> items = activity.adapter.selectedItems;

        if (items.isEmpty() || dragIndex == dropIndex) return;

        // The item is removed, then reinserted at the drop index. For example, dragging 0 to 2 in
        // [A,B,C] gives [B,C] and then [B,C,A]. Both indices must be within range.
        items.remove(dragIndex);
        items.add(dropIndex , dragged);

    }

    @Override
    public void onResult(Object any) {
        MediaItem item = (MediaItem) any;
    }

}
