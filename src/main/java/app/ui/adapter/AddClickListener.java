/*
 * A throttled click handler for an add-item card. On an allowed click of an item not yet selected,
 * it scrolls to the row, reports the row as selected and marks the item selected, so repeat taps
 * do nothing.
 */
package app.ui.adapter;

import android.view.View;

import app.filter2.ClickThrottle;

public final class AddClickListener extends ClickThrottle  {

    public final AddItemViewHolder holder;

 public AddClickListener(AddItemViewHolder holder) {
   this.holder = holder;
 }

   @Override
 public void onClick(View v) {
     if (isClickAllowed()) {
         if (!holder.item.selected) {
             holder.clickListener.scrollToPosition(holder.getAdapterPosition());
             holder.adapterListener.onItemSelected(holder.getAdapterPosition());
             holder.item.selected = true;
         }
     }
 }
}
