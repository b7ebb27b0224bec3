/*
 * Lists share targets. Each row shows its icon resource and label, and the ShareItem bound to it
 * is stored on the holder.
 */
package app.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galdafen.addmusictovideo.R;

import java.util.List;

import app.share.ShareItem;
import app.ui.adapter.ShareItemViewHolder;

public final class ShareAdapter extends RecyclerView.Adapter {

    public List<ShareItem> items;

    /**
     * The raw list is stored unchanged, so its elements must be ShareItem objects or binding
     * throws ClassCastException.
     */
    public ShareAdapter(List shareItems) {
        this.items = shareItems;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_share_item,
                parent, false);
        return new ShareItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ShareItemViewHolder viewHolder = (ShareItemViewHolder) holder;
        // The item is read at the holder's adapter position rather than the position argument.
        int pos = viewHolder.getAdapterPosition();
        ShareItem item = items.get(pos);
        viewHolder.shareImageView.setImageResource(item.iconId);
        viewHolder.shareTextView.setText(item.label);
        viewHolder.shareItem = item;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

}
