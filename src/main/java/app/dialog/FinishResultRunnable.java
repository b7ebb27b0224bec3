/*
 * Delivers a saved extraction result on the UI thread in two steps. Mode 0 stores a mode 1 copy as
 * the dialog's pendingAction and runs it at once unless the dialog is paused, in which case
 * onResume runs it later. Mode 1 closes the progress dialog and finishes with the saved item.
 */
package app.dialog;

import media.MediaItem;

public final class FinishResultRunnable implements Runnable {
    public final VideoExtractCallback owner;
    public final MediaItem result;
    public final int mode;

    public FinishResultRunnable(VideoExtractCallback owner, MediaItem result, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0: {
                FinishResultRunnable pending = new FinishResultRunnable(owner, result, 1);
                owner.dialog.pendingAction = pending;

                if (!owner.dialog.isPaused) {
                    pending.run();
                    owner.dialog.pendingAction = null;
                }
            break;
            }
            default: {
                owner.dialog.progressDialog.dismiss();
                owner.dialog.finishWithResult(result, null);
            break;
            }
        }
    }
}
