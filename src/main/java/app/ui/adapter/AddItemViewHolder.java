/*
 * A card row holder for add-item entries. The constructor points the card's clicks at an
 * AddClickListener that holds this holder, and binding is left to CardItemHolder.
 */
package app.ui.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import app.billing.MixedCallbackHandler;
import app.callbacks.AdapterListener;
import app.model.AudioFilter;

public final class AddItemViewHolder extends CardItemHolder {
    public AddItemViewHolder(@NonNull View itemView, AdapterListener adapterListener, MixedCallbackHandler billingListener) {
        super(itemView, adapterListener, billingListener);
        cardView.setOnClickListener(new AddClickListener(this));
    }
    @Override
    public void onItemClick(AudioFilter item, int position) {
        super.onItemClick(item, position);
    }
}
