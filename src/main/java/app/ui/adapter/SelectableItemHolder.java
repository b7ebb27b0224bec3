/*
 * A SelectionViewHolder whose image taps go to a SelectClickListener, set once in the constructor
 * so it stays with the holder across rebinds.
 */
package app.ui.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import app.billing.MixedCallbackHandler;
import app.callbacks.DataListener;
import app.callbacks.SelectionCallback;
import app.model.RatioConfig;

public final class SelectableItemHolder extends SelectionViewHolder {


    public SelectableItemHolder(@NonNull View itemView,
                                SelectionCallback adapterListener,
                                MixedCallbackHandler clickListener,
                                DataListener actionListener) {
        super(itemView, adapterListener, clickListener, actionListener);
        image.setOnClickListener(new SelectClickListener(this));
    }

    /**
     * Passes the bind straight to the base class.
     */
    @Override
    public final void onItemSelected(RatioConfig data, int position) {
        super.onItemSelected(data, position);
    }

}
