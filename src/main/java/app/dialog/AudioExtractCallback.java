/*
 * Receives progress and completion from a MusicClipManager extraction and forwards both to the UI
 * thread of the dialog's activity. Progress updates the progress dialog. On completion the new
 * media store entry is scanned and read, and the resulting item is handed to a TaskRunnable
 * together with the extractor.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import app.audio2.MusicClipManager;
import media.storage.MediaStoreHelper;
import app.mix.MixListener;
import media.MediaItem;
import app.filter2.MediaUtils;
import app.ui.adapter.TaskRunnable;

public final class AudioExtractCallback implements MixListener {
    public final ExtractAudioDialog dialog;
    public final Context context;
    public final MusicClipManager extractor;
    public AudioExtractCallback(ExtractAudioDialog dialog, Context context, MusicClipManager extractor) {
        this.dialog = dialog;
        this.context = context;
        this.extractor = extractor;
    }

    @Override
    public void onProgress(float progress) {

        try {
            // requireContext throws once the dialog is detached, and the catch drops the update in
            // that case.
            Activity activity = (Activity) dialog.requireContext();
            activity.runOnUiThread(new ProgressRunnable(this, progress));

        } catch (Exception ex) {
            /* ignored */
        }
    }

    @Override
    public void onComplete(String output, Uri uri) {

        // Empty output or a null uri returns without posting anything.
        if (!output.isEmpty() && uri != null) {
            try {
                MediaStoreHelper.notifyMediaScanned(context, uri);
            } catch (Exception e) { /* scan is optional */ }
            MediaItem music = MediaUtils.readMediaInfo(context, uri);

            try {
                Activity activity = (Activity) dialog.requireContext();
                activity.runOnUiThread(new TaskRunnable(this, extractor, music, 4));

            } catch (Exception e) { /* nothing to do */ }
        }
    }
}
