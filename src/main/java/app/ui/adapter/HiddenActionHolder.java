/*
 * An image row holder whose image taps go to a DeleteClickListener, which sends this row's
 * position and label to the panel. After the base class binds an item, it hides the blur
 * background.
 */
package app.ui.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import app.billing.MixedCallbackHandler;
import app.callbacks.AdapterListener;
import app.callbacks.ItemCallback;
import app.callbacks.ListPresenter;
import app.model.BaseParams;

public final class HiddenActionHolder extends BaseImageHolder {


    public HiddenActionHolder(@NonNull View itemView, AdapterListener adapterListener, MixedCallbackHandler billingListener,
                              ListPresenter actionListener, ItemCallback itemCallback) {
        super(itemView, adapterListener, actionListener);
        // DeleteClickListener reads actionListener and item from this holder, so both must be in
        // place before the first tap.
        image.setOnClickListener(new DeleteClickListener(this));
    }

    @Override
    public void onItemAction(BaseParams item, int position) {
        super.onItemAction(item, position);
        blurBackground.setVisibility(View.INVISIBLE);
    }
}
