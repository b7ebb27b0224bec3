/*
 * A throttled click handler that forwards an allowed tap to the MenuItem2 last bound to its
 * TextItemViewHolder.
 */
package app.ui.adapter;

import android.view.View;

import app.filter2.ClickThrottle;

public final class TextItemClickListener extends ClickThrottle {
    public final TextItemViewHolder holder;

    public TextItemClickListener(TextItemViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (isClickAllowed())holder.item.onClick();
    }
}
