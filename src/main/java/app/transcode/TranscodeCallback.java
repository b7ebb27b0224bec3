/*
 * Relays a TranscodeJob's progress, cancel, error and completion events onto the UI thread of the
 * session's context, which must be an Activity for the casts to hold. Progress goes through
 * ProgressRunnable, while cancel and error post the same kind-11 runnable with the output uri.
 */
package app.transcode;

import android.app.Activity;
import android.net.Uri;

import app.media.transcode.TranscodeJob;

public final class TranscodeCallback implements TranscodeJob.Listener {
    public final TranscodeSession session;
    public final Uri uri;

    @Override
    public final void onProgress(double progress) {
        ((Activity) session.context).runOnUiThread(new ProgressRunnable(this, progress));
    }

    @Override
    public final void onCanceled() {
        Activity activity = (Activity) session.context;
        activity.runOnUiThread(new androidx.constraintlayout.motion.widget.a_2(this, uri, 11));
    }

    public TranscodeCallback(TranscodeSession session, Uri uri) {
        this.session = session;
        this.uri = uri;
    }

    @Override
    public final void onError(Exception e) {
        Activity activity = (Activity) session.context;
        Uri uri = this.uri;
        activity.runOnUiThread(new androidx.constraintlayout.motion.widget.a_2(this, uri, 11));
    }

    @Override
    public final void onComplete() {
        ((Activity) session.context).runOnUiThread(new androidx.core.widget.c_2(this, 13));
    }
}
