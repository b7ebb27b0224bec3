package app.landing;

import androidx.lifecycle.Observer;

import app.draft.DraftItem;

/**
 * Copies the id of the changed draft onto the last item shown by the
 * fragment's adapter.
 */
public final class LastItemObserver implements Observer {

    public final DraftFragment draft;

    /**
     * @param draft fragment providing {@link DraftFragment#adapter}
     */
    public LastItemObserver(DraftFragment draft) {
        this.draft = draft;
    }

    @Override
    public void onChanged(Object raw) {
        DraftItem updateDraft = (DraftItem) raw;
        // The adapter must hold at least one item; with an empty list the index becomes -1 and the
        // get call fails.
        draft.adapter.items.get(draft.adapter.getItemCount() - 1).draftId = updateDraft.draftId;
    }
}
