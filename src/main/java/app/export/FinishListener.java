package app.export;

import android.net.Uri;

import app.media.transcode.TranscodeJob;

/**
 * Hears the final pass of an export's video: its progress fills the share (share) left after the
 * transition cuts, and the outcome goes to the renderer's listener with the video's Uri.
 */
public final class FinishListener implements TranscodeJob.Listener {
    public final VideoRenderer host;
    public final float share;
    public final Uri outputUri;

    public FinishListener(VideoRenderer host, float share, Uri outputUri) {
        this.host = host;
        this.share = share;
        this.outputUri = outputUri;
    }

    @Override
    public void onProgress(double progress) {
        if (host.listener != null) {
            host.listener.onExportProgress(host.progress + progress * share, "video");
        }
    }

    @Override
    public void onComplete() {
        host.currentJob = null;
        if (host.listener != null) {
            host.listener.onExportFinished(outputUri, "video");
        }
    }

    @Override
    public void onCanceled() {
        host.currentJob = null;
        if (host.listener != null) {
            host.listener.onCancel();
        }
    }

    @Override
    public void onError(Exception e) {
        host.failed = true;
        host.currentJob = null;
        if (host.listener != null) {
            host.listener.onExportFailed(e.getMessage() != null ? e.getMessage() : "Something went wrong!", "video");
        }
    }
}
