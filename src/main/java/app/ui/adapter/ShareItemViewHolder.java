/*
 * A share-option row holder. It caches the label and icon views and sends taps anywhere on the
 * row's constraint layout to a throttled ShareItemClickListener.
 */
package app.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.share.ShareItem;

import com.galdafen.addmusictovideo.R;

public final class ShareItemViewHolder extends RecyclerView.ViewHolder {


    public TextView shareTextView;
    /**
     * This field is never assigned here. It must be set before the row is tapped, because
     * ShareItemClickListener calls onClick on it without a null check.
     */
    public ShareItem shareItem;
    public ImageView shareImageView;

    public ShareItemViewHolder(View itemView) {
        super(itemView);
        shareTextView = itemView.findViewById(R.id.share_item_tv);
        shareImageView = itemView.findViewById(R.id.share_item_iv);
        ConstraintLayout layout = itemView.findViewById(R.id.constraintLayout);
        layout.setOnClickListener(new ShareItemClickListener(this));

    }


}
