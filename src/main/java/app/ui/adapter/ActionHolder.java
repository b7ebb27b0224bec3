/*
 * An image row holder whose image taps go to a ViewClickListener built with this holder and code
 * 4; after the base class binds an item, the holder hides the blur background.
 */
package app.ui.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import app.billing.MixedCallbackHandler;
import app.callbacks.AdapterListener;
import app.callbacks.ItemCallback;
import app.callbacks.ListPresenter;
import app.model.BaseParams;
import app.ui.action.ViewClickListener;

public final class ActionHolder extends BaseImageHolder {

    public final static int VISIBLE_STATE = View.VISIBLE;
    public ActionHolder(@NonNull View itemView,AdapterListener adapterListener, MixedCallbackHandler billingListener,
                        ListPresenter actionListener, ItemCallback itemCallback) {
        super(itemView, adapterListener, actionListener);
        image.setOnClickListener(new ViewClickListener(this, 4));
    }


    @Override
    public void onItemAction(BaseParams item, int position) {
        super.onItemAction(item, position);
        // This runs after the base binding, so the row ends up with the blur hidden whatever the
        // base call set.
        blurBackground.setVisibility(View.INVISIBLE);
    }
}
