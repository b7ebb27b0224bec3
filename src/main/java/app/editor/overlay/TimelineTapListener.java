/*
 * Handles a timeline tap with the same throttle and pending check as the overlay's other tap
 * handlers.
 */
package app.editor.overlay;

import android.view.View;

import app.filter2.ClickThrottle;

/**
 * Applies pending edit operations.
 */
public final class TimelineTapListener extends ClickThrottle {

    public final EditOverlayFragment owner;

    public TimelineTapListener(EditOverlayFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // markPendingClick runs before the operations are applied, so the owner is updated before
        // any work starts.
        if (isClickAllowed() && !owner.pending) {
            EditOverlayFragment.markPendingClick(owner, v);
            owner.applyPendingOperations();
        }
    }
}
