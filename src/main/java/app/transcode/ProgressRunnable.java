/*
 * Runs on the UI thread to push a job's progress into the session's re-encoding dialog, scaling
 * the fraction to a truncated percent: 0.427 becomes 42.
 */
package app.transcode;

import app.dialog.ReencodingDialogs;

public final class ProgressRunnable implements Runnable {
    public final double progress;
    public final TranscodeCallback callback;

    @Override
    public final void run() {
        final TranscodeCallback transcodeCallback = callback;
        ReencodingDialogs.updateProgress(transcodeCallback.session.dialog, (int)(progress * 100.0));
    }

    public ProgressRunnable(TranscodeCallback callback, double progress) {
        this.callback = callback;
        this.progress = progress;
    }
}
