/*
 * An unthrottled tap handler for a HiddenActionHolder. It passes the row position and the item's
 * label to the holder's panel, then refreshes the holder's selection.
 */
package app.ui.adapter;

import android.view.View;

import app.editor.BackgroundPanel;
import app.model.LabelParams;

public final class DeleteClickListener implements View.OnClickListener {


    public final HiddenActionHolder holder;

    public DeleteClickListener(HiddenActionHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        ((BackgroundPanel) holder.actionListener).setAlpha(holder.getAdapterPosition());
        ((BackgroundPanel) holder.actionListener).setPatternPath(((LabelParams) holder.item).label);
        holder.updateSelection();
    }
}
