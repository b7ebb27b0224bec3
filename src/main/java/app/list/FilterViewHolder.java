/*
 * RecyclerView row holder for a filter item. It caches the row's views and wires title clicks to
 * ViewClickListener and thumbnail clicks to FrameLoader, each given this holder and 3. bind shows
 * the item's id and icon and draws it as active only when its selected flag is set and this row
 * sits at selectedPosition. bind writes the result back into the ItemInfo, so rebinding clears the
 * selected flag of an item that is no longer at selectedPosition.
 */
package app.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.galdafen.addmusictovideo.R;

import app.callbacks.ClickListener;
import app.editor.CallbackDispatcher;

import app.billing.MixedCallbackHandler;

import app.model.ItemInfo;

import app.ui.action.ViewClickListener;

import app.frames.FrameLoader;

public final class FilterViewHolder extends RecyclerView.ViewHolder {
    public static final int ITEM_TYPE = 0;
    public ItemInfo filter;
    public ClickListener listener;
    public CallbackDispatcher filterListener;
    public ImageView activeIndicator;
    public TextView titleView;
    public MixedCallbackHandler selectListener;
    public String tag;
    public ImageView thumbnail;

    public FilterViewHolder(@NonNull View view, ClickListener clickListener, CallbackDispatcher callbackDispatcher, MixedCallbackHandler mixedCallbackHandler) {
        super(view);
        this.thumbnail = (ImageView) view.findViewById(R.id.item_im);
        ImageView secondImage = (ImageView) view.findViewById(R.id.itemImage2);
        this.titleView = (TextView) view.findViewById(R.id.folderNameText);
        this.activeIndicator = (ImageView) view.findViewById(R.id.itemImage_seekbar);
        this.listener = clickListener;
        this.filterListener = callbackDispatcher;
        this.selectListener = mixedCallbackHandler;
        this.titleView.setOnClickListener(new ViewClickListener(this, 3));
        this.thumbnail.setOnClickListener(new FrameLoader(this, 3));
    }

    public final void bind(ItemInfo itemInfo, int selectedPosition, String category) {
        this.filter = itemInfo;
        this.titleView.setText(itemInfo.id);
        // A non-empty label is treated as a drawable resource name and looked up at runtime in
        // this app's package. An empty label falls back to the placeholder icon.
        if (!this.filter.label.equals("")) {
            ImageView thumbnail = this.thumbnail;
            String label = this.filter.label;
            thumbnail.setImageResource(this.titleView.getContext().getResources()
                    .getIdentifier(label, "drawable", this.titleView.getContext().getPackageName()));
        } else {
            this.thumbnail.setImageResource(R.drawable.filter_dummy_icon);
        }
        boolean selected = itemInfo.selected;
        int visible = 0;
        // Both conditions are needed. For example, a flagged item at position 5 with
        // selectedPosition 2 takes the inactive branch and loses its flag.
        if (selected && getBindingAdapterPosition() == selectedPosition) {
            this.thumbnail.setAlpha(0.4F);
            // The indicator stays INVISIBLE (4) in the "effect" category or for the item with id
            // "Original", and is shown (0) otherwise.
            this.activeIndicator.setVisibility(category.equals("effect") || itemInfo.id.equals("Original") ? 4 : visible);
            View title = this.titleView;
            title.setBackground(ContextCompat.getDrawable(title.getContext(), R.drawable.filter_bottom_active_bg));
            itemInfo.selected = true;
        } else {
            this.thumbnail.setAlpha(1.0F);
            this.activeIndicator.setVisibility(View.INVISIBLE);
            View title = this.titleView;
            title.setBackgroundColor(ContextCompat.getColor(title.getContext(), R.color.filter_bottom_item_inactive_color));
            // Clearing the flag here keeps the ItemInfo matching what was drawn, so a later bind
            // also treats the item as inactive.
            itemInfo.selected = false;
        }
    }
}
