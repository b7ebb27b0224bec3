package app.export;

import android.content.ContentValues;
import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;

import app.audio2.MusicClipManager;
import app.audio2.TrackSettings;
import app.callbacks.ShareCallback;
import app.media.transcode.TranscodeController;
import app.mix.MixListener;
import app.model.AudioInfo;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * One export run: it hears the video side (VideoRenderer, as a ShareCallback) and the audio mix
 * (MusicClipManager, as a MixListener), reports their joint progress to {@link #callback}, and
 * once both are done puts the video and the mixed audio together into the MediaStore row
 * {@link #mediaUri}. Mode 0 is this two-sided run; mode 1 runs one TranscodeController job.
 */
public final class ExportSession implements ShareCallback, MixListener {
    public final Context context;
    public final ArrayList<TrackSettings> audioTracks = new ArrayList<>();
    public ShareCallback callback;
    public int mode;
    public TranscodeController transcoder;
    public String fileName;
    public Uri mediaUri;
    /** The video file that the video side writes. */
    public Uri outputUri;
    public String tempPath;
    /** Share of the export done, 0 to 1. */
    public float progress;
    public VideoRenderer renderer;
    public MusicClipManager clipManager;
    public float videoProgress, audioProgress;
    public Uri videoUri;
    public String audioPath;
    public boolean videoDone, audioDone, finished;

    /** audioInfos: the project's music tracks (AudioInfo), made into the mixer's track settings. */
    public ExportSession(Context context, List audioInfos) {
        this.context = context;
        if (audioInfos != null) {
            for (Object item : audioInfos) {
                AudioInfo info = (AudioInfo) item;
                // The track gets what the preview hands MusicClipManager.addClip, in µs.
                TrackSettings track = new TrackSettings(info.uri);
                track.volume = info.volume;
                track.offsetUs = info.modifiedTime * 1000L;
                track.fadeIn = info.fadeIn;
                track.fadeOut = info.fadeOut;
                track.crossfadeUs = info.fadeInOutTime * 1000L;
                track.looping = info.loopEnabled;
                track.setRange(info.startPosition * 1000L, info.endPosition * 1000L);
                audioTracks.add(track);
            }
        }
    }

    /** Ends the export with an error message and the side ("input", "audio", "video") it came from. */
    public synchronized void onError(String message, String tag) {
        if (finished) {
            return;
        }
        finished = true;
        if (renderer != null) {
            renderer.cancel();
        }
        if (mediaUri != null) {
            try {
                context.getContentResolver().delete(mediaUri, null, null);
            } catch (RuntimeException ignored) {
            }
        }
        if (callback != null) {
            callback.onExportFailed(message, tag);
        }
    }

    @Override
    public synchronized void onExportProgress(double value, String type) {
        videoProgress = (float) value;
        reportProgress();
    }

    @Override
    public void onExportFailed(String text, String format) {
        onError(text, format);
    }

    @Override
    public synchronized void onExportFinished(Uri result, String type) {
        videoDone = true;
        videoUri = result;
        // Without an active mix there is no audio to wait for.
        if (clipManager == null || !clipManager.active.get()) {
            audioDone = true;
        }
        finishIfDone();
    }

    @Override
    public synchronized void onCancel() {
        if (finished) {
            return;
        }
        finished = true;
        if (callback != null) {
            callback.onCancel();
        }
    }

    @Override
    public synchronized void onProgress(float value) {
        audioProgress = value;
        reportProgress();
    }

    @Override
    public synchronized void onComplete(String output, Uri uri) {
        audioDone = true;
        audioPath = output;
        finishIfDone();
    }

    /** Video counts for nine tenths of the progress and the mix for the rest. */
    public void reportProgress() {
        progress = 0.9f * videoProgress + 0.1f * audioProgress;
        if (!finished && callback != null) {
            callback.onExportProgress(progress, "");
        }
    }

    /** Once both sides are done, writes the result and hands its Uri to the callback. */
    public void finishIfDone() {
        if (finished || !videoDone || !audioDone) {
            return;
        }
        try {
            writeResult();
        } catch (IOException | RuntimeException e) {
            onError(e.getMessage() != null ? e.getMessage() : "Something went wrong!", "video");
            return;
        }
        finished = true;
        if (callback != null) {
            callback.onExportProgress(1.0, "");
            callback.onExportFinished(mediaUri, "video");
        }
    }

    /**
     * Copies the video track of the rendered file and the mixed audio (when there is one) into
     * the MediaStore row, publishes the row, and deletes the rendered file.
     */
    public void writeResult() throws IOException {
        MediaExtractor audio = null;
        ParcelFileDescriptor descriptor = context.getContentResolver().openFileDescriptor(mediaUri, "rw");
        if (descriptor == null) {
            throw new IOException("Cannot open " + mediaUri);
        }
        MediaMuxer muxer;
        try {
            muxer = new MediaMuxer(descriptor.getFileDescriptor(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        } catch (IOException | RuntimeException e) {
            descriptor.close();
            throw e;
        }
        MediaExtractor video = new MediaExtractor();
        try {
            video.setDataSource(context, videoUri, null);
            int videoTrack = selectTrack(video, "video/");
            int videoOut = muxer.addTrack(video.getTrackFormat(videoTrack));
            int audioOut = -1;
            if (audioPath != null && !audioPath.isEmpty() && new File(audioPath).exists()) {
                audio = new MediaExtractor();
                audio.setDataSource(audioPath);
                int audioTrack = selectTrack(audio, "audio/");
                if (audioTrack >= 0) {
                    audioOut = muxer.addTrack(audio.getTrackFormat(audioTrack));
                }
            }
            muxer.start();
            long lengthUs = copySamples(video, muxer, videoOut, Long.MAX_VALUE);
            if (audioOut >= 0) {
                copySamples(audio, muxer, audioOut, lengthUs);
            }
            muxer.stop();
        } finally {
            muxer.release();
            descriptor.close();
            video.release();
            if (audio != null) {
                audio.release();
            }
        }
        if (Build.VERSION.SDK_INT >= 29) {
            ContentValues values = new ContentValues();
            values.put("is_pending", 0);
            context.getContentResolver().update(mediaUri, values, null, null);
        }
        if ("file".equals(videoUri.getScheme()) && videoUri.getPath() != null) {
            new File(videoUri.getPath()).delete();
        }
    }

    /** Selects the first track whose MIME type starts with prefix; -1 when there is none. */
    public static int selectTrack(MediaExtractor extractor, String prefix) {
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
            if (mime != null && mime.startsWith(prefix)) {
                extractor.selectTrack(i);
                return i;
            }
        }
        return -1;
    }

    /** Copies the selected track's samples up to endUs; returns the last sample time written. */
    public static long copySamples(MediaExtractor extractor, MediaMuxer muxer, int track, long endUs) {
        ByteBuffer buffer = ByteBuffer.allocateDirect(1 << 20);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        long lastUs = 0L;
        while (true) {
            int size = extractor.readSampleData(buffer, 0);
            long timeUs = extractor.getSampleTime();
            if (size < 0 || timeUs > endUs) {
                return lastUs;
            }
            int flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0 ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
            info.set(0, size, timeUs, flags);
            muxer.writeSampleData(track, buffer, info);
            lastUs = timeUs;
            extractor.advance();
        }
    }
}
