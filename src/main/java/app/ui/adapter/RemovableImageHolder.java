/*
 * Image holder whose taps go to a RemoveClickListener; it binds through the base class and then
 * hides the blur badge.
 */
package app.ui.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import app.billing.MixedCallbackHandler;
import app.callbacks.ListPresenter;
import app.callbacks.SeekBarCallback;
import app.callbacks.SelectionCallback;
import app.model.BaseParams;

public final class RemovableImageHolder extends BaseImageHolder {
    public RemovableImageHolder(@NonNull View itemView, SelectionCallback adapterListener, MixedCallbackHandler clickListener,
                                ListPresenter actionListener, SeekBarCallback seekBarChangeListener) {
        super(itemView, adapterListener, actionListener);
        image.setOnClickListener(new RemoveClickListener(this));
    }

    @Override
    public final void onItemAction(BaseParams data, int position) {
        super.onItemAction(data, position);
        // Runs after the base bind, so the badge ends hidden for any item type.
        blurBackground.setVisibility(View.INVISIBLE);
    }
}
