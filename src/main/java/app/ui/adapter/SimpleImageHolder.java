/*
 * Image holder whose taps go to an ActionClickListener of kind 5; it binds through the base class
 * and then hides the blur badge.
 */
package app.ui.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import app.billing.MixedCallbackHandler;
import app.callbacks.ListPresenter;
import app.callbacks.SeekBarCallback;
import app.callbacks.SelectionCallback;
import app.model.BaseParams;
import app.ui.action.ActionClickListener;

public final class SimpleImageHolder extends BaseImageHolder  {
    public static final int DEFAULT_VIEW_TYPE3 = 0;
    public SimpleImageHolder(@NonNull View itemView, SelectionCallback adapterListener, MixedCallbackHandler clickListener,
                             ListPresenter actionListener, SeekBarCallback seekBarChangeListener) {
        super(itemView, adapterListener, actionListener);
        image.setOnClickListener(new ActionClickListener(this, 5));
    }

    @Override
    public final void onItemAction(BaseParams data, int position) {
        super.onItemAction(data, position);
        // Runs after the base bind, so no row of this type shows the badge.
        blurBackground.setVisibility(View.INVISIBLE);
    }
}
