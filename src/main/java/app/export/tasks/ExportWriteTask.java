/*
 * Starts an export from loaded draft data. It creates an ExportSession that calls back to the
 * service and rejects a missing canvas or an empty clip list through the session's error path.
 * Otherwise it registers an output entry in MediaStore, submits the video renderer's encoder task,
 * queues each clip's audio and each music track in a MusicClipManager, and starts the background
 * audio mix. The session is stored on the service first, so every later step and error reaches it
 * through s.exportSession.
 */
package app.export.tasks;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Size;

import com.galdafen.addmusictovideo.services.ExportService;

import app.audio2.BackgroundPlayer;
import app.audio2.MusicClipManager;
import app.audio2.TrackSettings;
import app.draft.db.PlayPoint;
import app.editor3.ProcessTask;
import app.export.ExportSession;
import app.export.VideoRenderer;
import app.filter2.AppStorage;
import app.filter2.MediaFiles;
import app.filter2.MediaUtils;
import app.model.CanvasInfo;
import app.model.PlaybackInfo;
import app.mix.MixException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class ExportWriteTask implements Runnable {

    public final ExportService service;
    public final CanvasInfo project;
    public final List clips;
    public final List audioClips;
    public final int targetHeight;
    public final int fps;

    public ExportWriteTask(ExportService service, CanvasInfo project, List clips, List audioClips, int targetHeight, int fps) {
        this.service = service;
        this.project = project;
        this.clips = clips;
        this.audioClips = audioClips;
        this.targetHeight = targetHeight;
        this.fps = fps;
    }

    @Override
    public void run() {
        ExportService s = service;
        CanvasInfo proj = project;
        List clipList = clips;
        List audioList = audioClips;
        int resH = targetHeight;
        int framesPerSec = fps;
        // The session is published on the service and wired to it before validation, so even the
        // input error is reported through it.
        ExportSession session = new ExportSession(s.serviceContext, audioList);
        s.exportSession = session;
        session.callback = s;

        // A null canvas, a null list or zero clips each end the export here with an "input" error,
        // and nothing is inserted into MediaStore.
        if (proj == null || clipList == null || clipList.isEmpty()) {
            s.exportSession.onError("Invalid sources.", "input");
        } else {
            String exportName;
            // The aspect ratio comes from the canvas and, with the requested height, gives the
            // output size that is passed to the encoder task.
            float screenRatio = MediaUtils.nearestAspectRatio(proj);
            ExportSession sess = s.exportSession;
            Size outSize = MediaUtils.computeSizeForId(screenRatio, resH);
            Objects.requireNonNull(sess);
            String baseName = MediaFiles.createFileName();
            sess.fileName = baseName;
            // Before Android Q the file gets a "_temp_" prefix; on Q and later the final name is
            // used directly.
            if (MediaFiles.isAndroidQOrLater()) {
                exportName = baseName;
            } else {
                exportName = "_temp_" + baseName;
            }

            ContentResolver resolver = sess.context.getApplicationContext().getContentResolver();
            ContentValues meta = new ContentValues();
            Uri collection;
            // On Q and later the entry is described by a relative path under the Movies directory
            // and marked pending with is_pending 1. Earlier versions give an absolute _data path
            // under the app's root directory, which is created if it is missing.
            if (MediaFiles.isAndroidQOrLater()) {
                collection = MediaStore.Video.Media.getContentUri("external_primary");
                Objects.requireNonNull(AppStorage.getInstance());
                String subDir = Environment.DIRECTORY_MOVIES + File.separator + "AMTV";
                meta.put("relative_path", subDir);
                meta.put("_display_name", exportName + "." + "mp4");
                meta.put("is_pending", Integer.valueOf(1));
                meta.put("mime_type", "video/mp4");
            } else {
                collection = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                StringBuilder pathBuilder = new StringBuilder();
                AppStorage storage = AppStorage.getInstance();
                if (!storage.rootDir.exists()) {
                    storage.rootDir.mkdirs();
                }
                String fullPath = pathBuilder.append(storage.rootDir).append(File.separator).append(exportName).append(".").append("mp4").toString();
                meta.put("_data", fullPath);
                meta.put("mime_type", "video/mp4");
            }

            // ContentResolver.insert can return null; mediaUri keeps whatever it returns, while
            // outputUri is built separately from the same export name.
            sess.mediaUri = resolver.insert(collection, meta);
            sess.outputUri = MediaFiles.createVideoUri(exportName);
            sess.tempPath = MediaFiles.getTempDirPath();
            sess.progress = 0;

            // The renderer reports to the session and shares its temp directory; cancelled is
            // reset before the encoder ProcessTask is submitted, and its Future is kept on the
            // renderer.
            VideoRenderer videoPipeline = new VideoRenderer(sess.context, framesPerSec, proj, clipList);
            sess.renderer = videoPipeline;
            videoPipeline.listener = sess;
            videoPipeline.tempPath = sess.tempPath;
            videoPipeline.cancelled = false;
            Uri outUri = sess.outputUri;
            ProcessTask encoderTask = new ProcessTask(videoPipeline, sess.tempPath, outSize, outUri, 2);
            videoPipeline.future = videoPipeline.executor.submit(encoderTask);
            // A new clip manager per export collects the audio of the clips and the music in the
            // same temp directory.
            sess.clipManager = new MusicClipManager(sess.context, sess.tempPath);
            // The first clip is added at once with addClipInstant; each later clip is added with
            // createClip only while the manager is active and has no offset.
            for (int i = 0; i < clipList.size(); i++) {
                PlayPoint pp = (PlayPoint) clipList.get(i);
                if (i != 0) {
                    // a transition on the previous clip makes this clip start earlier
                    PlaybackInfo prev = ((PlayPoint) clipList.get(i - 1)).getTransitionInfo();
                    // A selected transition (selectedIndex above 0) turns the previous clip's
                    // interval into a negative gap: interval 500 gives -500, and the gap is passed
                    // on multiplied by 1000, giving -500000.
                    long gapUs = 0;
                    if (prev.selectedIndex > 0) {
                        gapUs = (int) prev.interval * -1;
                    }
                    MusicClipManager mgr = sess.clipManager;
                    Uri uri = pp.videoInfo.videoUri;
                    float volume = pp.volume;
                    long scaledStart = pp.getScaledStartTime();
                    long scaledEnd = pp.getScaledEndTime();
                    float speed = pp.speedRate;
                    if (!mgr.hasOffset && mgr.active.get()) {
                        long offset;
                        if (mgr.timelineOffset > 0) {
                            // With a positive timeline offset, the offset is the scaled gap plus
                            // that offset minus 50000: gap -500 and timelineOffset 2000000 give
                            // -500000 + 1950000 = 1450000. Otherwise the offset is 0.
                            offset = (int) gapUs * 1000 + (mgr.timelineOffset - 50000);
                        } else {
                            offset = 0;
                        }
                        // The scaled start and end are multiplied by 1000 and the scaled gap goes
                        // in as the last argument; the returned id is then used to measure the
                        // clip from its URI.
                        Integer clipId = mgr.createClip(uri, volume, offset, false, false, 0L, false, true, true, 1000 * scaledStart, 1000 * scaledEnd, speed, (int) gapUs * 1000);
                        mgr.measureClip(clipId, uri);
                        clipId.intValue();
                    }
                } else {
                    sess.clipManager.addClipInstant(pp.videoInfo.videoUri, pp.volume, pp.getScaledStartTime(), pp.getScaledEndTime(), pp.speedRate);
                }
            }

            ArrayList<TrackSettings> tracks = sess.audioTracks;
            // Music tracks are optional; a null list adds none.
            if (tracks != null) {
                for (TrackSettings ts : tracks) {
                    // The crossfade, converted by dividing by 1000, is used only when the track
                    // fades in or out, otherwise 0: crossfadeUs 1500000 with fadeIn gives 1500.
                    long fadeOut = (ts.fadeIn || ts.fadeOut) ? ts.crossfadeUs / 1000 : 0;
                    MusicClipManager mgr = sess.clipManager;
                    Uri songUri = ts.uri;
                    float vol = ts.volume;
                    // The offset, start and end are also divided by 1000 with integer division, so
                    // remainders are dropped.
                    long loopsCount = ts.offsetUs / 1000;
                    boolean infinite = ts.fadeIn;
                    boolean fade = ts.fadeOut;
                    long bpmStart = ts.startUs / 1000;
                    long bpmEnd = ts.endUs / 1000;
                    mgr.addClip(songUri, vol, loopsCount, infinite, fade, fadeOut, ts.looping, ts.rangeActive, bpmStart, bpmEnd);
                }
            }

            try {
                String musicName = MediaFiles.createFileName();
                MusicClipManager mgr = sess.clipManager;
                // The session becomes the manager's listener before any mix is submitted.
                mgr.listener = sess;
                // The mix starts only if the manager is active, has a background player and is not
                // already playing. The player is given a new source name, reset to not prepared,
                // not reversed and not running, its tracks are prepared, then it is submitted and
                // pendingFlush is set.
                if (mgr.active.get()) {
                    BackgroundPlayer mixer = mgr.backgroundPlayer;
                    if (mixer != null && !mgr.playing) {
                        mixer.sourcePath = musicName;
                        mixer.prepared = false;
                        mixer.reverse = false;
                        mixer.running = false;
                        mixer.sourceUri = null;
                        mixer.prepareTracks(1);
                        mgr.submitTask(mgr.backgroundPlayer);
                        mgr.pendingFlush = true;
                    }
                }
            } catch (MixException e) {
                // A MixException does not propagate; it is reported through the session as an
                // "audio" error.
                sess.onError(e.getMessage(), "audio");
            }
        }
    }
}
