package app.export;

import app.media.transcode.TranscodeJob;

/**
 * Hears the job that cuts one clip's part of a transition, and wakes the render pass waiting on it
 * (status -4 done, -3 cancelled, -2 failed).
 */
public final class SegmentListener implements TranscodeJob.Listener {
    public final VideoRenderer host;

    public SegmentListener(VideoRenderer host) {
        this.host = host;
    }

    @Override
    public void onProgress(double progress) {
    }

    @Override
    public void onComplete() {
        host.pendingCallback.onPlaybackStatus(-4);
    }

    @Override
    public void onCanceled() {
        host.pendingCallback.onPlaybackStatus(-3);
    }

    @Override
    public void onError(Exception e) {
        host.pendingCallback.onPlaybackStatus(-2);
    }
}
