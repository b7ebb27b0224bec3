package app.callbacks;

import app.model.BaseParams;

/**
 * Callback for an action on a {@link BaseParams} item at a position.
 */
public interface ItemActionListener {
    /**
     * Item and position arrive together in a single call.
     */
    void onItemAction(BaseParams item, int position);
}
