/*
 * Click handler for an edit overlay: when the throttle allows and no click is pending, it marks
 * this click and confirms the overlay's pending operations.
 */
package app.editor.overlay;

import android.view.View;

import app.filter2.ClickThrottle;

public final class PlaybackTapListener extends ClickThrottle {

    public final EditOverlayFragment owner;

    public PlaybackTapListener(EditOverlayFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (isClickAllowed() && !owner.pending) {
            EditOverlayFragment.markPendingClick(owner, v);
            owner.confirmPendingOperations();
        }
    }
}
