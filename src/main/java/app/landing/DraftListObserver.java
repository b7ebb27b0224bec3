/*
 * Applies each draft list emitted by the projects LiveData to DraftFragment: it copies the list
 * into the fragment's items, toggles the empty state, refreshes the adapter and picks the scroll
 * target.
 */
package app.landing;

import android.view.View;

import androidx.lifecycle.Observer;

import app.draft.DraftItem;

import java.util.List;

public final class DraftListObserver implements Observer {

    public final DraftFragment draft;

    public DraftListObserver(DraftFragment draft) {
        this.draft = draft;
    }

    @Override
    public void onChanged(Object changed) {
        List<DraftItem> items;
        items = (List<DraftItem>) changed;
        // A change in count drops the saved position. With 3 pending and the list going from 5 to
        // 6 drafts, it scrolls to index 5 instead. With the count unchanged it scrolls to 3 and
        // then clears the value.
        if (items.size() != draft.items.size()) {
            draft.pendingScrollPosition = -1;
        }
        draft.items.clear();
        draft.items.addAll(items);
        if (!draft.items.isEmpty()) {
            draft.emptyStateLayout.setVisibility(View.INVISIBLE);
        } else draft.emptyStateLayout.setVisibility(View.VISIBLE);
        draft.adapter.notifyDataSetChanged();
        if (draft.pendingScrollPosition != -1) {
            draft.layoutManager.scrollToPosition(draft.pendingScrollPosition);
            draft.pendingScrollPosition = -1;
        } else {
            draft.recyclerView.scrollToPosition(draft.items.size() - 1);
        }
    }
}
