/*
 * Lists the items of one group and keeps a single selected item. A tap inside the list sets only
 * that item's selected flag, records the position, rebinds every row and then asks the panel to
 * select the same index. Each holder is built with this adapter as its click listener plus the
 * dispatcher and scroller, and binds its item with the selected position and the mode.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galdafen.addmusictovideo.R;

import java.util.ArrayList;
import java.util.List;

import app.billing.MixedCallbackHandler;
import app.callbacks.ClickListener;
import app.callbacks.SelectionListener;
import app.editor.CallbackDispatcher;
import app.list.FilterViewHolder;
import app.model.ItemInfo;

/**
 * Adapter of the filters or effects of one group (row single_filter_item). A tapped item becomes
 * the one selected item, and the panel applies it.
 */
public final class ItemAdapter extends RecyclerView.Adapter<FilterViewHolder> implements ClickListener {
    public final List<ItemInfo> items;
    public final CallbackDispatcher dispatcher;
    public final String groupName;
    public final MixedCallbackHandler scroller;
    public final SelectionListener panel;
    public final String mode;
    /**
     * Passed to every bind; it may lie outside the list if the constructor was given such a value.
     */
    public int selectedPosition;

    public ItemAdapter(List<ItemInfo> items, CallbackDispatcher dispatcher, String groupName,
                       MixedCallbackHandler scroller, SelectionListener panel, int selectedPosition, String mode) {
        // A null list becomes an empty one, so getItemCount returns 0 and clicks are ignored
        // instead of failing.
        this.items = items != null ? items : new ArrayList<>();
        this.dispatcher = dispatcher;
        this.groupName = groupName;
        this.scroller = scroller;
        this.panel = panel;
        this.selectedPosition = selectedPosition;
        this.mode = mode;
        // Only an in-range starting position marks an item; other items keep whatever flags they
        // already had.
        if (selectedPosition >= 0 && selectedPosition < this.items.size()) {
            this.items.get(selectedPosition).selected = true;
        }
    }

    @Override
    public final void onItemClicked(int position) {
        // A position outside the list changes nothing and does not reach the panel.
        if (position < 0 || position >= items.size()) {
            return;
        }
        // Example: with four items and a tap on 1, the flags become false, true, false, false and
        // selectedPosition becomes 1.
        for (int i = 0; i < items.size(); i++) {
            items.get(i).selected = i == position;
        }
        selectedPosition = position;
        notifyDataSetChanged();
        // The panel is told only after the flags and the position are updated, so anything it
        // reads from this adapter already shows the new selection.
        panel.selectItem(position);
    }

    @NonNull
    @Override
    public final FilterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_filter_item, parent, false);
        return new FilterViewHolder(view, this, dispatcher, scroller);
    }

    @Override
    public final void onBindViewHolder(@NonNull FilterViewHolder holder, int position) {
        holder.bind(items.get(position), selectedPosition, mode);
    }

    @Override
    public final int getItemViewType(int position) {
        // Every row shares one view type, so holders can be recycled for any position.
        return FilterViewHolder.ITEM_TYPE;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }
}
