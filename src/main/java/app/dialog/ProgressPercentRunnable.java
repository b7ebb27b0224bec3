/*
 * Pushes transcoder progress to the progress dialog on the UI thread, treating the value as a
 * fraction: 0.425 becomes 42 percent.
 */
package app.dialog;

public final class ProgressPercentRunnable implements Runnable {
    public final VideoExtractCallback owner;
    public final double progress;

    public ProgressPercentRunnable(VideoExtractCallback owner, double progress) {
        this.owner = owner;
        this.progress = progress;
    }

    @Override
    public void run() {
        ReencodingDialogs.updateProgress(owner.dialog.progressDialog, (int) (progress * 100));
    }
}
