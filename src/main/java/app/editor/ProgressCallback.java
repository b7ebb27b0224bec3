package app.editor;

import java.util.List;

import transition.TransitionAdapter;
import app.callbacks.CountListener;
import app.model.AudioFilter;
import app.scan.DeferredUiTask;

import callbacks.TimeListener;

/**
 * Callback of the transitions panel. A timestamp event clears the player's
 * event listener (one-shot) and the busy flag and, if a refresh is pending,
 * runs the pending task. A category change reloads the adapter with that
 * category's items.
 */
public final class ProgressCallback implements TimeListener, CountListener {
    public final TransitionController owner;

    public ProgressCallback(TransitionController owner) {
        this.owner = owner;
    }

    @Override
    public void setTimestamp(int position, long timestamp) {
        // Clearing the listener first makes this callback fire once.
        owner.player.player.eventListener = null;
        if (owner.isBusy) owner.isBusy = false;
        if (owner.pendingRefresh) owner.runPendingTask();
    }
    @Override
    public void onCountChanged(int categoryIndex) {
        owner.categoryIndex = categoryIndex;
        // Cleared before loadCategory so the adapter list is rebuilt from scratch.
        owner.adapter.items.clear();
        // Per-category cached lookup.
        owner.loadCategory(categoryIndex, owner.currentSegment.selectedCategory,
                owner.currentSegment.selectedItem);
        // Show the category's items.
        TransitionAdapter adapter = owner.adapter;
        // Must follow loadCategory, which fills this category's items.
        List<? extends AudioFilter> items = owner.categories.get(categoryIndex).items;
        adapter.items.addAll(items);
        owner.adapter.notifyDataSetChanged();

        if (owner.transitionList != null) {
            // Posted to run in a later UI pass, after this refresh.
            owner.transitionList.post(new DeferredUiTask(owner, categoryIndex,1));
        }
    }

}
