package app.ralletia;

import android.view.View;

import app.audio.SheetDismissCallback;
import app.filter2.ClickThrottle;

/**
 * Confirms the edit and hands the edited track back to the listener.
 */
public final class OkButtonListener extends ClickThrottle {

    public final RalleTiaPanel panel;

    /**
     * Playback is cancelled before the length check, so even a rejected click leaves the editor
     * stopped.
     */
    @Override
    public void onClick(View view) {
        // Stop playback before leaving the editor.
        panel.cancelPlayback();

        // Refuse selections that are too short.
        if (!RalleTiaPanel.isValidSelection(panel, view.getContext(), panel.audioTrack)) {
            return;
        }

        // Pass the edited track back without removing it.
        if (panel.editListener != null)
            ((SheetDismissCallback) panel.editListener).replaceStrip(panel.audioTrack, false);
    }

    public OkButtonListener(RalleTiaPanel panel) {
        this.panel = panel;
    }
}
