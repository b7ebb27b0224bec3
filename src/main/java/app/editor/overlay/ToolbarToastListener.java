/*
 * Handles a toolbar tap: throttled taps and taps while the overlay is pending are ignored,
 * otherwise the click is marked and the edit change is reported.
 */
package app.editor.overlay;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import app.filter2.ClickThrottle;

/**
 * Reports the edit change and, unless finished, shows the applied message and confirms pending operations.
 */
public final class ToolbarToastListener extends ClickThrottle {

    public final EditOverlayFragment owner;

    public ToolbarToastListener(EditOverlayFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (!isClickAllowed() || owner.pending) {
            return;
        }

        EditOverlayFragment.markPendingClick(owner, v);

        owner.onEditChanged();

        // finished is read after onEditChanged, so a change that finishes the overlay skips both
        // the toast and the confirmation.
        if (!owner.finished) {
            Context context = v.getContext();

            // The toast needs an edit mode, but confirmation runs either way.
            if (owner.editMode != null) {
                Toast.makeText(context, owner.getAppliedMessage(), Toast.LENGTH_SHORT).show();
            }

            owner.confirmPendingOperations();
        }
    }
}
