/*
 * Shows the group tabs as rows and keeps one group enabled. The constructor enables the starting
 * group, and a tap through onItemClicked enables only the tapped group and stores its position.
 * Each bind hands the row's group and that position to the holder, which is built with this
 * adapter as its click listener, plus the count listener and scroller.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galdafen.addmusictovideo.R;

import java.util.ArrayList;

import app.billing.MixedCallbackHandler;
import app.callbacks.ClickListener;
import app.callbacks.CountListener;
import app.list.FolderViewHolder;
import app.model.GroupInfo;

/**
 * Adapter of the group tabs of the filter and effect panels (row single_filter_category_item).
 * The tapped group becomes the one enabled group; the count listener loads its items.
 */
public final class GroupAdapter extends RecyclerView.Adapter<FolderViewHolder> implements ClickListener {
    public final ArrayList<GroupInfo> groups;
    public final CountListener countListener;
    public final MixedCallbackHandler scroller;
    /**
     * Position of the enabled group; every holder receives it at bind time to compare with its own
     * row.
     */
    public int selectedPosition;

    public GroupAdapter(ArrayList<GroupInfo> groups, CountListener countListener, MixedCallbackHandler scroller,
                        int selectedPosition) {
        this.groups = groups;
        this.countListener = countListener;
        this.scroller = scroller;
        this.selectedPosition = selectedPosition;
        // A starting position outside the list, such as -1, enables no group, and any flags
        // already set on other groups stay as they are.
        if (selectedPosition >= 0 && selectedPosition < groups.size()) {
            groups.get(selectedPosition).enabled = true;
        }
    }

    @Override
    public final void onItemClicked(int position) {
        // Rewrites every flag so that only the tapped group is on: with three groups and position
        // 2, the flags become false, false, true. A position outside the list turns all of them
        // off.
        for (int i = 0; i < groups.size(); i++) {
            groups.get(i).enabled = i == position;
        }
        selectedPosition = position;
        // Rebinds all rows, because both the previously enabled tab and the new one change.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public final FolderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_filter_category_item, parent, false);
        return new FolderViewHolder(view, this, countListener, scroller);
    }

    @Override
    public final void onBindViewHolder(@NonNull FolderViewHolder holder, int position) {
        holder.bind(groups.get(position), selectedPosition);
    }

    @Override
    public final int getItemCount() {
        return groups.size();
    }
}
