/*
 * Pushes MusicClipManager progress to the progress dialog on the UI thread without scaling, only
 * truncating it: 42.9 becomes 42.
 */
package app.dialog;

public final class ProgressRunnable implements Runnable {
    public final AudioExtractCallback owner;
    public final float progress;

    public ProgressRunnable(AudioExtractCallback owner, float progress) {
        this.owner = owner;
        this.progress = progress;
    }

    @Override
    public void run() {
        ReencodingDialogs.updateProgress(owner.dialog.progressDialog, (int) progress);
    }
}
