/*
 * Shows the categories as rows built by OptionHolder and keeps exactly one category's selected
 * flag set. Both the constructor and later selections go through setSelectedIndex, which rewrites
 * the flag on every category and redraws the whole list. Each holder gets this adapter as its
 * SelectionCallback, together with the count listener and the scroller.
 */
package transition;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galdafen.addmusictovideo.R;

import java.util.List;

import app.billing.MixedCallbackHandler;
import app.callbacks.CountListener;
import app.callbacks.SelectionCallback;
import app.model.FilterCategory;
import app.ui.options.OptionHolder;

/**
 * Adapter of the category tabs of the transition tool. Selecting a tab marks that category alone
 * as selected; the count listener loads its transitions.
 */
public final class CategoryAdapter extends RecyclerView.Adapter<OptionHolder> implements SelectionCallback {
    public final List<FilterCategory> categories;
    public final CountListener countListener;
    public final MixedCallbackHandler scroller;
    public int selectedIndex;

    public CategoryAdapter(List<FilterCategory> categories, CountListener countListener,
                           MixedCallbackHandler scroller, int selectedIndex) {
        this.categories = categories;
        this.countListener = countListener;
        this.scroller = scroller;
        // The setter is used instead of a plain field assignment so the categories' flags match
        // the first index from the start. An index outside 0 to size - 1 is still stored but
        // leaves no category selected.
        setSelectedIndex(selectedIndex);
    }

    @Override
    public final void setSelectedIndex(int index) {
        selectedIndex = index;
        for (int i = 0; i < categories.size(); i++) {
            // Every flag is rewritten, not just the old and the new one, so stale flags can't
            // leave two tabs selected. For example, index 2 on four categories gives false, false,
            // true, false.
            categories.get(i).selected = i == index;
        }
        // A full refresh is needed because any row's flag may have changed.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public final OptionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_filter_category_item, parent, false);
        return new OptionHolder(view, this, countListener, scroller);
    }

    @Override
    public final void onBindViewHolder(@NonNull OptionHolder holder, int position) {
        holder.bind(categories.get(position));
    }

    @Override
    public final int getItemViewType(int position) {
        // Every row has the same view type, so all holders come from the one layout.
        return OptionHolder.DEFAULT_VIEW_TYPE;
    }

    @Override
    public final int getItemCount() {
        return categories.size();
    }
}
