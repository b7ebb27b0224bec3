/*
 * Records the gallery grid's visible range in FilePickerFragment on every scroll, so that
 * animateSelectedView can tell whether the last selected item sits under the selected-items panel.
 * visibleCount holds the laid-out child count, and firstVisiblePosition the first visible index
 * plus that count.
 */
package app.gallery;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class GridScrollListener extends RecyclerView.OnScrollListener {
    public final FilePickerFragment fragment;
    public final LinearLayoutManager layoutManager;

    @Override
    public final void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public final void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        fragment.visibleCount = layoutManager.getChildCount();
        fragment.firstVisiblePosition = layoutManager.findFirstVisibleItemPosition() + fragment.visibleCount;
    }

    public GridScrollListener(FilePickerFragment fragment, LinearLayoutManager layoutManager) {
        super();
        this.fragment = fragment;
        this.layoutManager = layoutManager;
    }
}
