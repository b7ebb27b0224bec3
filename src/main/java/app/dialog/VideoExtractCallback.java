/*
 * Receives progress, completion, error and cancel events from a TranscodeJob that cuts an AAC
 * track into a new media store entry, and hands each one to the UI thread of the dialog's
 * activity. Progress updates the progress dialog. Completion finishes with the saved item and an
 * error finishes with none, both through runnables that wait out a paused dialog. Every event is
 * dropped once the dialog has detached, because requireContext then throws.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import app.filter2.MediaUtils;
import media.storage.MediaStoreHelper;
import app.media.transcode.TranscodeJob;
import media.MediaItem;

public final class VideoExtractCallback implements TranscodeJob.Listener {
    public final ExtractAudioDialog dialog;
    public final Context context;
    public final Uri uri;
    public VideoExtractCallback(ExtractAudioDialog dialog, Context context, Uri uri) {
        this.dialog = dialog;
        this.context = context;
        this.uri = uri;
    }

    @Override
    public void onProgress(double progress) {
        try {
            Activity activity = (Activity) dialog.requireContext();
            // The value is passed on as a fraction, and ProgressPercentRunnable scales it to a
            // percentage.
            activity.runOnUiThread(new ProgressPercentRunnable(this, progress));

        } catch (Exception e) { /* nothing to do */ }
    }

    @Override
    public void onComplete() {

        // Scanning and reading media info happen off the UI thread. A failed scan is skipped, and
        // an unreadable file finishes with no result. Detachment drops the outcome.
        try {
            try {
                MediaStoreHelper.notifyMediaScanned(context, uri);
            } catch (Exception e) { /* scan is optional */ }
            MediaItem saved = MediaUtils.readMediaInfo(context, uri);
            Activity activity = (Activity) dialog.requireContext();
            activity.runOnUiThread(new FinishResultRunnable(this, saved, 0));

        } catch (Exception ignored) { }
    }

    @Override
    public void onError(Exception ex) {

        try {
            Activity activity = (Activity) dialog.requireContext();
            // Finishes with no result, which shows the failure message and still closes the host
            // activity.
            activity.runOnUiThread(new FinishRunnable(this, 0));

        } catch (Exception ignored) { }
    }

    @Override
    public void onCanceled() {

        try {
            Activity activity = (Activity) dialog.requireContext();
            activity.runOnUiThread(new androidx.core.widget.c_2(this, 14));

        } catch (Exception ignored) { /* nothing to do */ }
    }
}
