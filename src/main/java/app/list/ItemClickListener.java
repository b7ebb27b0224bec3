/*
 * Click handler for a folder row. It always reports the row position to the CountListener. Only
 * when the row's item is not yet enabled does it also scroll to the row, notify the ClickListener
 * and mark the item enabled. Repeated taps on an already enabled row therefore only report the
 * count.
 */
package app.list;

import android.view.View;

import app.callbacks.CountListener;

public final class ItemClickListener implements View.OnClickListener {
    public final FolderViewHolder holder;
    public final CountListener listener;

    public ItemClickListener(FolderViewHolder folderViewHolder, CountListener countListener) {
        this.holder = folderViewHolder;
        this.listener = countListener;
    }

    @Override
    public final void onClick(View view) {
        FolderViewHolder holder = this.holder;
        this.listener.onCountChanged(holder.getAdapterPosition());
        if (!holder.item.enabled) {
            holder.selectListener.scrollToPosition(holder.getAdapterPosition());
            holder.listener.onItemClicked(holder.getAdapterPosition());
            holder.item.enabled = true;
        }
    }
}
