package app.callbacks;

import app.model.AudioFilter;

/**
 * Callback for a click on an {@link AudioFilter} item at an index.
 */
public interface ItemClickListener {
    /**
     * Filter and index arrive together in a single call.
     */
    void onItemClick(AudioFilter filter, int index);
}
