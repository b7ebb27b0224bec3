/*
 * Uses the same deferral as FinishResultRunnable, but carries no result. Mode 0 stores a mode 1
 * copy in pendingAction and runs it unless the dialog is paused. Mode 1 closes the progress dialog
 * and calls finishWithResult with two nulls, which shows the failure message.
 */
package app.dialog;

public final class FinishRunnable implements Runnable {
    public final VideoExtractCallback owner;
    public final int mode;

    public FinishRunnable(VideoExtractCallback owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void run() {
        switch (mode) {

            case 0: {
                FinishRunnable pending = new FinishRunnable(owner, 1);
                owner.dialog.pendingAction = pending;

                // Run immediately if not paused
                if (!owner.dialog.isPaused) {
                    pending.run();
                    owner.dialog.pendingAction = null;
                }
            break;
            }
            default: {
                owner.dialog.progressDialog.dismiss();
                owner.dialog.finishWithResult(null, null);
            break;
            }
        }
    }
}
