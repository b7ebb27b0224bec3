/*
 * Shows RatioConfig entries with one selected index, using SelectableItemHolder rows that get this
 * adapter, the click handler and the data listener. Binding passes each row its item and the
 * selected index. setSelectedIndex stores a new index and rebinds all rows, so the old and new
 * highlights both update.
 */
package app.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galdafen.addmusictovideo.R;

import java.util.List;

import app.billing.MixedCallbackHandler;
import app.callbacks.DataListener;
import app.callbacks.SelectionTarget;
import app.model.RatioConfig;
import app.ui.adapter.SelectableItemHolder;
import app.ui.adapter.SelectionViewHolder;

public final class CanvasListAdapter extends RecyclerView.Adapter implements SelectionTarget {

    public final List<RatioConfig> items;

    public int selectedIndex;

    public final MixedCallbackHandler clickHandler;

    public final DataListener dataListener;

    public CanvasListAdapter(int selectedPosition, List<RatioConfig> items, MixedCallbackHandler clickHandler,
                             DataListener dataListener) {
        this.items = items;
        this.selectedIndex = selectedPosition;
        this.clickHandler = clickHandler;
        this.dataListener = dataListener;
    }

    @Override
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();

    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SelectionViewHolder imageHolder = (SelectionViewHolder) holder;
        try {
            int pos = imageHolder.getAdapterPosition();
            imageHolder.onItemSelected(items.get(pos), selectedIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.single_canvas_item, parent, false);
        return new SelectableItemHolder(view, this, clickHandler, dataListener);
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

}
