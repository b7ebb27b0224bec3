/*
 * Handles a throttled click on the editor's cancel button by asking the panel's edit listener,
 * cast to a SheetDismissCallback, to dismiss the sheet.
 */
package app.ralletia;

import android.view.View;

import app.audio.SheetDismissCallback;
import app.filter2.ClickThrottle;

/**
 * Closes the audio editor without applying the edit.
 */
public final class CancelButtonListener extends ClickThrottle {

    public final RalleTiaPanel panel;

    @Override
    public void onClick(View view) {
        // With no listener set, the click does nothing.
        if (panel.editListener != null) {
            ((SheetDismissCallback) panel.editListener).dismissSheet();
        }
    }

    public CancelButtonListener(RalleTiaPanel panel) {
        this.panel = panel;
    }
}
