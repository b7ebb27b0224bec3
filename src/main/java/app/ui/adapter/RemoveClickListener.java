/*
 * On a tap, it passes the row's position and gradient colors to the holder's presenter, then marks
 * the row selected. The presenter must be a BackgroundPanel and the bound item an ArrayParams, or
 * a cast fails.
 */
package app.ui.adapter;

import android.view.View;

import app.callbacks.ListPresenter;
import app.editor.BackgroundPanel;
import app.model.ArrayParams;
import app.model.BaseParams;

public final class RemoveClickListener implements View.OnClickListener {
    public RemoveClickListener(RemovableImageHolder holder) {
        this.holder = holder;
    }

    public final RemovableImageHolder holder;

    @Override
    public final void onClick(View v) {
        ListPresenter px = holder.actionListener;
        int adapterPosition = holder.getAdapterPosition();
        ((BackgroundPanel) px).setAlpha(adapterPosition);
        BaseParams item = holder.item;
        int[] values = ((ArrayParams) item).values;
        ((BackgroundPanel) holder.actionListener).setGradientColors(values);
        // Selection is updated last, once the panel has the new values.
        holder.updateSelection();
    }
}
