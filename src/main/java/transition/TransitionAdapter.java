/*
 * Shows a list of AudioFilter items as icons, each found as a drawable resource named by the
 * item's title, with an overlay on each item whose selected flag is set. A tap in TransitionHolder
 * clears every flag, sets the tapped item's flag, stores its position and redraws the list. It
 * then asks the scroller to show that position and reports the position to the listener, each only
 * when that field is non-null. The listener is a public field set after construction. The flags,
 * not selectedPosition, decide which overlay shows.
 */
package transition;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galdafen.addmusictovideo.R;

import java.util.ArrayList;
import java.util.List;

import app.billing.MixedCallbackHandler;
import app.callbacks.TransitionCallback;
import app.model.AudioFilter;

/**
 * Adapter of the transitions of one category (row single_transition_item). Each item shows the
 * drawable named by its title; a tap selects it, scrolls it to the centre and tells the listener.
 */
public final class TransitionAdapter extends RecyclerView.Adapter<TransitionAdapter.TransitionHolder> {
    public final List<AudioFilter> items;
    public final MixedCallbackHandler scroller;
    public int selectedPosition;
    public TransitionCallback listener;

    public TransitionAdapter(List<AudioFilter> items, MixedCallbackHandler scroller, int selectedPosition) {
        // Only the list is copied. The AudioFilter objects are shared, so a change to their
        // selected flag is seen by anyone else who holds them.
        this.items = new ArrayList<>(items);
        this.scroller = scroller;
        this.selectedPosition = selectedPosition;
    }

    /** One transition: its icon and the overlay shown while it is selected. */
    public final class TransitionHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final ImageView icon;
        public final View selectedOverlay;

        public TransitionHolder(@NonNull View view) {
            super(view);
            icon = view.findViewById(R.id.item_im);
            selectedOverlay = view.findViewById(R.id.transition_select_bg_view);
            view.setOnClickListener(this);
        }

        @SuppressLint("NotifyDataSetChanged")
        @Override
        public void onClick(View view) {
            int position = getBindingAdapterPosition();
            // No position exists while the holder is detached or while an update is pending. A tap
            // at such a time does nothing.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // All flags are cleared before one is set, so only one item stays selected even if
            // several were flagged before.
            for (AudioFilter item : items) {
                item.selected = false;
            }
            items.get(position).selected = true;
            selectedPosition = position;
            // Every row is redrawn so the old item's overlay hides and the new one's shows.
            notifyDataSetChanged();
            // The scroll comes before the listener call, and both are skipped when their field is
            // null.
            if (scroller != null) {
                scroller.scrollToPosition(position);
            }
            if (listener != null) {
                listener.onTransitionSelected(position);
            }
        }
    }

    @NonNull
    @Override
    public final TransitionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_transition_item, parent, false);
        return new TransitionHolder(view);
    }

    @Override
    public final void onBindViewHolder(@NonNull TransitionHolder holder, int position) {
        AudioFilter item = items.get(position);
        Context context = holder.itemView.getContext();
        // A null title gives 0 with no lookup. getIdentifier also returns 0 when no drawable of
        // that name exists in the app's package.
        int iconRes = item.title == null ? 0
                : context.getResources().getIdentifier(item.title, "drawable", context.getPackageName());
        if (iconRes != 0) {
            holder.icon.setImageResource(iconRes);
        } else {
            // The image is cleared because holders are recycled. Without this, a row with no icon
            // would keep the previous item's icon.
            holder.icon.setImageDrawable(null);
        }
        // The overlay is set both ways on every bind, so a recycled holder doesn't keep another
        // item's overlay.
        holder.selectedOverlay.setVisibility(item.selected ? View.VISIBLE : View.GONE);
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }
}
