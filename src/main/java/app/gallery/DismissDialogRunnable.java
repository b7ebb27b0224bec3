/*
 * Dismisses the processing dialog reached through the given MediaListCallback's holder when run,
 * so the dismissal can be posted as a task.
 */
package app.gallery;

public final class DismissDialogRunnable implements Runnable {
    public final MediaListCallback callback;

    @Override
    public final void run() {
        this.callback.holder.processingDialog.dismiss();
    }

    public DismissDialogRunnable(MediaListCallback callback) {
        this.callback = callback;
    }
}
