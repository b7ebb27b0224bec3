package recycler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import com.dorsavia.droid.dragdrop_swipe.DragDropSwipeRecyclerView;

/**
 * The adapter of a DragDropSwipeRecyclerView: one row per item of its list, each inflated from
 * the list view's item layout. Subclasses make the holder for a row and bind an item to it. The
 * adapter keeps its own copy of the list it is given, so the giver's later changes don't reach
 * the rows until it hands the list over again.
 */
public abstract class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ItemViewHolder> {
    public List items;

    public ItemAdapter(List items) {
        this.items = new ArrayList(items);
    }

    /** Shows a copy of the given list instead, all rows redrawn. */
    public void setItems(List items) {
        this.items = new ArrayList(items);
        notifyDataSetChanged();
    }

    public abstract ItemViewHolder onCreateViewHolder(View itemView);

    public abstract void onBindViewHolder(Object item, ItemViewHolder holder, int position);

    public abstract void onViewRecycled(Object item, ItemViewHolder holder);

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layoutId = ((DragDropSwipeRecyclerView) parent).getItemLayoutId();
        ItemViewHolder holder = onCreateViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
        holder.adapter = this;
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        onBindViewHolder(items.get(position), holder, position);
    }

    @Override
    public void onViewRecycled(@NonNull ItemViewHolder holder) {
        int position = holder.getAdapterPosition();
        onViewRecycled(position >= 0 && position < items.size() ? items.get(position) : null, holder);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** The holder of one row; knows the adapter that made it. */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public ItemAdapter adapter;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
