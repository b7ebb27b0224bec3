/*
 * Shows a settings menu from MenuItem2 entries. Each entry's type picks the row layout: 0 is a
 * header, 1 a text row, 2 a gap, and any other value a text row. Every holder gets its entry
 * through bindHeader.
 */
package app.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galdafen.addmusictovideo.R;

import java.util.List;

import app.menu.MenuItem2;
import app.ui.adapter.BaseViewHolder;
import app.ui.adapter.EmptyViewHolder;
import app.ui.adapter.HeaderViewHolder;
import app.ui.adapter.TextItemViewHolder;

public final class SettingsAdapter extends RecyclerView.Adapter {

    public List<MenuItem2> items;

    /**
     * The raw list is stored as is, so every element must be a MenuItem2 or reading it later
     * throws ClassCastException.
     */
    public SettingsAdapter(List items) {
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        // The base result is discarded; the type always comes from the item.
        super.getItemViewType(position);
        return items.get(position).type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseViewHolder holder;
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.single_settings_header_item, parent, false);
            holder = new HeaderViewHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.single_settings_child_item, parent, false);
            holder = new TextItemViewHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_settings_item_gap, parent, false);
            holder = new EmptyViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.single_settings_child_item, parent, false);
            holder = new TextItemViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BaseViewHolder baseHolder = (BaseViewHolder) holder;
        // The holder's adapter position picks the entry, not the position argument.
        int pos = baseHolder.getAdapterPosition();
        MenuItem2 item = items.get(pos);
        baseHolder.bindHeader(item);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
