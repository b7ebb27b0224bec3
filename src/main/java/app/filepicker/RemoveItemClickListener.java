/*
 * Handles a click on a FileListAdapter row's remove control. It reads the holder's current
 * position and does nothing when that position is negative, as for an unbound holder. It tells the
 * adapter's listener about the item while the item is still in the list, then removes the item and
 * notifies the removal.
 */
package app.filepicker;

import android.view.View;

import media.MediaItem;

public final class RemoveItemClickListener implements View.OnClickListener {
    public final FileListAdapter.ItemViewHolder holder;

    public RemoveItemClickListener(FileListAdapter.ItemViewHolder itemViewHolder) {
        this.holder = itemViewHolder;
    }

    @Override
    public final void onClick(View view) {
        int adapterPosition = this.holder.getAdapterPosition();
        if (adapterPosition >= 0) {
            FileListAdapter fileListAdapter = (FileListAdapter) this.holder.adapter;
            fileListAdapter.listener.onRemoveClicked((MediaItem) fileListAdapter.items.get(adapterPosition));
            fileListAdapter.items.remove(adapterPosition);
            fileListAdapter.notifyItemRemoved(adapterPosition);
        }
    }
}
