/*
 * Lists saved drafts. Each row shows a thumbnail loaded by Glide, a title when there is one, and a
 * formatted duration. Holders get this adapter as their DraftListener together with the Glide
 * listener. Each bind stores the draft and the activity on the holder. setSelectedIndex ignores
 * its argument and refreshes every row.
 */
package app.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galdafen.addmusictovideo.R;
import com.bumptech.glide.Glide;

import java.util.List;

import app.callbacks.DraftClickListener;
import app.callbacks.DraftListener;
import app.callbacks.GlideListener;
import app.callbacks.SelectionTarget;
import app.draft.DraftItem;
import app.filter2.MediaUtils;
import app.ui.adapter.DraftViewHolder;

public final class LandingPageAdapter extends RecyclerView.Adapter implements SelectionTarget, DraftListener {

    public final List<DraftItem> items;
    public final Context context;
    public final DraftClickListener clickListener;
    public final GlideListener glideListener;

    public LandingPageAdapter(Context context, List<DraftItem> items, DraftClickListener clickListener,
                              GlideListener glideListener) {
        this.context = context;
        this.items = items;
        this.clickListener = clickListener;
        this.glideListener = glideListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.single_landing_page_draft_item, parent, false);
        return new DraftViewHolder(view, this, glideListener);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DraftViewHolder viewHolder = (DraftViewHolder) holder;
        // The binding adapter position picks the draft, rather than the position argument.
        int pos = viewHolder.getBindingAdapterPosition();
        DraftItem draftItem = items.get(pos);
        // The context must be an Activity for this cast to succeed.
        Activity activity = (Activity) context;
        viewHolder.popupHelper = draftItem;
        String name = draftItem.title;
        // A null or empty title hides the title view with GONE, so the row takes no space for it.
        if (name != null && !"".equals(name)) {
            viewHolder.titleView.setVisibility(View.VISIBLE);
            viewHolder.titleView.setText(draftItem.title);
        } else {
            viewHolder.titleView.setVisibility(View.GONE);
        }
        viewHolder.timeView.setText(MediaUtils.formatDurationText(draftItem.durationMs));
        // Glide loads the draft's uri into the thumbnail, with the request tied to the image
        // view's context.
        Glide.with(viewHolder.imageView.getContext()).load(draftItem.uri).into(viewHolder.imageView);
        viewHolder.activity = activity;
    }

    @Override
    public void setSelectedIndex(int selectedIndex) {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

}
