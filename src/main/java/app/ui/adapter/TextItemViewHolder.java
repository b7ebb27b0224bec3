/*
 * A text row for menu entries. Binding stores the MenuItem2 and shows its title, and taps on the
 * row layout are throttled and then passed to that item.
 */
package app.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.menu.MenuItem2;

import com.galdafen.addmusictovideo.R;

public final class TextItemViewHolder extends BaseViewHolder {


    public TextView textView;
    /**
     * Set by bindHeader so the click listener can call onClick on this row's current item; it is
     * null until the first bind.
     */
    public MenuItem2 item;

    public TextItemViewHolder(@NonNull View itemView) {
        super(itemView);
        textView = itemView.findViewById(R.id.child_tv);
        ConstraintLayout layout = itemView.findViewById(R.id.textViewHolder);
        layout.setOnClickListener(new TextItemClickListener(this));
    }

    @Override
    public void bindHeader(MenuItem2 item) {
        this.item = item;
        textView.setText(item.title);
    }
}
