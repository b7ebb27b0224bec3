/*
 * Handles the extract button, throttled by ClickThrottle, after stopping playback. Ranges shorter
 * than one second are rejected. Save mode shows a progress dialog and probes the first audio
 * track's MIME type to choose a path; each path reports through its own callback, which updates
 * that dialog and later closes it. The other mode hands trim metadata to a background task and
 * finishes at once.
 */
package app.dialog;

import android.content.Context;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.galdafen.addmusictovideo.R;

import app.audio2.MusicClipManager;
import app.billing.TaskRunner;
import app.data.music.ImportedMusic;
import app.filter2.AppStorage;
import app.filter2.ClickThrottle;
import app.filter2.MediaFiles;
import media.storage.MediaStoreHelper;
import app.media.transcode.TranscodeJob;
import app.mix.MixException;

import java.io.IOException;
import java.util.Objects;
import java.util.concurrent.Executors;

/**
 * Extracts the trimmed range. In save mode, AAC tracks are cut by TranscodeJob and other tracks
 * are re-encoded by MusicClipManager, both into a new media store entry. Otherwise only the trim
 * metadata is returned.
 */
public final class ExtractClickListener extends ClickThrottle {
    public final ExtractAudioDialog dialog;
    public ExtractClickListener(ExtractAudioDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {

        // Drops clicks that ClickThrottle does not allow, so a double tap cannot start two
        // extractions.
        if (!isClickAllowed()) { return; }

        dialog.stopPlayback();
        long startPosition = dialog.startPosition;
        long endPosition = dialog.endPosition;
        Uri videoUri = dialog.videoUri;
        Context context = dialog.getContext();
        // Ranges under one second are refused: start 2000 and end 2800 give 800 ms and trigger the
        // warning. Because abs is used, the order of the two ends does not matter.
        long minimumDuration = 1000;

        if (Math.abs(endPosition - startPosition) < minimumDuration) {
            Toast.makeText(context, R.string.trim_audio_duration_warning_msg,
                    Toast.LENGTH_LONG).show();
            return;
        }

        if (dialog.saveToDeviceRadio.isChecked()) {
            // Shown before either path starts. The failure branches below dismiss it, as do the
            // finish runnables.
            dialog.progressDialog = ReencodingDialogs.createDialog(context,
                    "Audio Extracting...",
                    "Please don't close this app or open another before complete.", false);
            boolean isAAC = false;
            MediaExtractor extractor = null;

            try {
                extractor = new MediaExtractor();
                extractor.setDataSource(context, videoUri, null);

                for (int i = 0; i < extractor.getTrackCount(); i++) {
                    MediaFormat format = extractor.getTrackFormat(i);
                    String mime = format.getString(MediaFormat.KEY_MIME);

                    // Only the first audio track decides. If there is no audio track, or the probe
                    // throws IOException, isAAC stays false and the re-encoding path is used.
                    if (mime.startsWith("audio/")) {
                        isAAC = mime.equals(MediaFormat.MIMETYPE_AUDIO_AAC);
                        break;
                    }
                }

            } catch (IOException ide) { /* nothing to do */
            } finally {

                // Released in finally so the extractor is freed on both success and failure.
                if (extractor != null) {
                    extractor.release();
                }
            }

            if (isAAC) {

                try {
                    context = dialog.getContext();
                    Objects.requireNonNull(AppStorage.getInstance());
                    // A new audio entry, named from outputName with an aac extension, receives the
                    // output.
                    Uri uri = MediaStoreHelper.createMediaUri(context, "AMTV",
                            dialog.outputName, "aac", MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO, false
                    );

                    TranscodeJob.Builder exec = new TranscodeJob.Builder(context, videoUri, uri, startPosition, endPosition);
                    VideoExtractCallback callback = new VideoExtractCallback(dialog, context, uri);
                    // The same callback is set on the job and on its transcoder, so events from
                    // either of them reach the dialog.
                    exec.listener = callback;
                    exec.transcoder.listener = callback;
                    exec.start();

                } catch (Exception ose) {
                    // Any exception while setting up the job dismisses the progress dialog and
                    // shows a failure toast.
                    ose.printStackTrace();
                    dialog.progressDialog.dismiss();
                    Toast.makeText(context, "Audio extraction failed.", Toast.LENGTH_LONG).show();
                }
            } else {

                final MusicClipManager musicClipManager = new MusicClipManager(context, MediaFiles.getTempDirPath());
                musicClipManager.addClipInstant(videoUri, 1.0f, startPosition, endPosition, 1.0f);
                // Set before prepareBackground so the callback is already in place when the work
                // starts.
                musicClipManager.listener = new AudioExtractCallback(dialog, context, musicClipManager);

                try {
                    Objects.requireNonNull(AppStorage.getInstance());
                    Uri uri = MediaStoreHelper.createMediaUri(context, "AMTV",
                            dialog.outputName, "aac", MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO, false);
                    musicClipManager.prepareBackground(uri);

                } catch (MixException e) {
                    // Only MixException is handled here, with the same dismissal and toast.
                    e.printStackTrace();
                    dialog.progressDialog.dismiss();
                    Toast.makeText(context, "Audio extraction failed.", Toast.LENGTH_LONG).show();
                }
            }
        } else {
            // Without save mode nothing is extracted; the source and the trim range in
            // milliseconds go into an ImportedMusic.
            ImportedMusic data = new ImportedMusic();
            data.srcUri = videoUri.toString();
            data.srcName = dialog.videoName;
            data.trimStartMs = startPosition;
            data.trimEndMs = endPosition;
            data.durationMs = dialog.videoDuration;
            // The task is submitted, and the dialog finishes straight away without waiting for it.
            Executors.newCachedThreadPool().submit(new TaskRunner(dialog, data, 12));
            dialog.finishWithResult(null, data);
        }
    }
}
