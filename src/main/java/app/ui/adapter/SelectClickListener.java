/*
 * On a tap, it always reports the item's ratio to the data listener. Only while the item is
 * unlocked does it then scroll to it, set the selected icon, lock it and notify the adapter.
 */
package app.ui.adapter;

import android.view.View;

public final class SelectClickListener implements View.OnClickListener {
    public SelectClickListener(SelectableItemHolder holder) {
        this.holder = holder;
    }
    public final SelectableItemHolder holder;

    @Override
    public final void onClick(View v) {
        holder.actionListener.onDataLoaded(holder.item.ratio);
        boolean isCurrentlySelected = holder.item.locked;
        if (!isCurrentlySelected) {
            holder.clickListener.scrollToPosition(holder.getAdapterPosition());
            holder.selectedBackground.setImageResource(holder.item.ratio.selectedIconRes);
            holder.item.locked = !isCurrentlySelected;
            holder.adapterListener.onSelected(holder.getAdapterPosition());
        }
    }
}
