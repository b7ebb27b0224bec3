/*
 * A throttled click handler that forwards an allowed tap to the ShareItem currently stored on its
 * holder.
 */
package app.ui.adapter;

import android.view.View;

import app.filter2.ClickThrottle;

public final class ShareItemClickListener extends ClickThrottle {
    public final ShareItemViewHolder holder;

    public ShareItemClickListener(ShareItemViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (isClickAllowed())holder.shareItem.onClick();
    }
}
