package app.ui.options;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galdafen.addmusictovideo.R;

import app.billing.MixedCallbackHandler;
import app.callbacks.CountListener;
import app.callbacks.SelectionCallback;
import app.model.FilterCategory;
import app.ui.adapter.ControlClickListener;

/**
 * View holder of one category tab of a panel (row single_filter_category_item). A tap tells the
 * count listener, and when the category is not selected yet, scrolls it to the centre and selects
 * it in the adapter.
 */
public final class OptionHolder extends RecyclerView.ViewHolder {
    public static final int DEFAULT_VIEW_TYPE = 0;

    public final TextView nameText;
    public final MixedCallbackHandler clickListener;
    public final SelectionCallback adapterListener;
    public FilterCategory item;

    public OptionHolder(@NonNull View itemView, SelectionCallback adapterListener, CountListener countListener,
                        MixedCallbackHandler clickListener) {
        super(itemView);
        this.adapterListener = adapterListener;
        this.clickListener = clickListener;
        nameText = itemView.findViewById(R.id.folderNameText);
        itemView.setOnClickListener(new ControlClickListener(this, countListener, 1));
    }

    public final void bind(FilterCategory category) {
        item = category;
        nameText.setText(category.name);
        itemView.setActivated(category.selected);
        nameText.setAlpha(category.selected ? 1f : 0.6f);
    }
}
