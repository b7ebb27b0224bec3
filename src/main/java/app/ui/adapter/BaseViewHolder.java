/*
 * A bare view holder that keeps the item view and offers bindHeader as a hook; here the hook
 * ignores the header it is given.
 */
package app.ui.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.menu.MenuItem2;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
    }
    public void bindHeader(MenuItem2 header) {

    }
}
