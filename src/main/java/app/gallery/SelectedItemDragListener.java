/*
 * Keeps the gallery adapter's selection order in step with drags in the selected-items strip: the
 * item at the old index is removed and the dragged item is inserted at the new one, so dragging
 * index 0 to 2 in [A,B,C] gives [B,C,A].
 */
package app.gallery;

import java.util.List;

import swipe.PageCallback;
import media.MediaItem;

public final class SelectedItemDragListener implements PageCallback<MediaItem> {
    public final FilePickerFragment fragment;

    @Override
    public final void onChanged(int fromPosition, int toPosition, MediaItem item) {
        List<MediaItem> selectedItems = fragment.adapter.selectedItems;
        if (selectedItems.isEmpty() || fromPosition == toPosition) {
            return;
        }
        selectedItems.remove(fromPosition);
        selectedItems.add(toPosition, item);
    }

    @Override
    public final void onResult(Object item) {

    }

    public SelectedItemDragListener(FilePickerFragment fragment) {
        this.fragment = fragment;
    }
}
