package app.ralletia;

import android.view.View;

/**
 * Stops playback and asks the user to confirm deleting the track.
 */
public final class DeleteButtonListener implements View.OnClickListener {

    public final RalleTiaPanel panel;

    /**
     * Stops playback so it does not keep running behind the confirmation dialog.
     */
    @Override
    public void onClick(View view) {
        // Stop playback before showing the dialog.
        panel.cancelPlayback();

        // Ask for confirmation.
        panel.infoDialog.show();
    }

    public DeleteButtonListener(RalleTiaPanel panel) {
        this.panel = panel;
    }
}
