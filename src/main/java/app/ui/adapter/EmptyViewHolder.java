/*
 * A placeholder row holder whose bindHeader ignores the item, so the row shows only its inflated
 * layout.
 */
package app.ui.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import app.menu.MenuItem2;

public final class EmptyViewHolder extends BaseViewHolder {
    public EmptyViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void bindHeader(MenuItem2 item) {

    }
}
