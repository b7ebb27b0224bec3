/*
 * Turns an incoming intent into an editing session. The constructor installs a fresh music player
 * and canvas on the ClipManager singleton and applies a stored canvas preset once. handleIntent
 * chooses between three sources: a parceled MEDIA_FILES list, a single shared or viewed video or
 * image URI, or a draft id. Media goes through startConversion to a MediaLoader, while drafts load
 * through ItemListTask and a ProjectObserver. Each path that completes sets the
 * "is_content_in_processing" preference, which later calls read to resume the stored draft.
 * loadMediaInfo, inspectFormat and loadProjectState are helpers for metadata reading, codec
 * capability adjustment and saving the current project.
 */
package app.editor3;

import android.content.Context;
import android.content.Intent;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.MutableLiveData;

import com.galdafen.addmusictovideo.activities.core.MainActivity;
import com.galdafen.genericdialog.DialogUtils;
import com.galdafen.welvatix.R;

import app.audio2.MusicClipManager;
import app.billing.TaggedCallbackDispatcher;
import app.data.InsertUriTask;
import app.data.ItemListTask;
import app.data.MediaViewModel;
import app.draft.db.PlayPoint;
import app.editor.model.CanvasRatio;
import app.filter2.ClipManager;
import app.filter2.EditorPrefs;
import app.filter2.MediaFiles;
import media.MediaItem;
import app.model.CanvasInfo;
import app.model.VideoInfo;
import app.scan.MediaLoader;
import app.transcode.CodecUtil;
import app.transcode.VideoCodecInfo;
import app.ui.action.EditCropCallbacks;
import app.ui.adapter.TaskRunnable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public final class ShareIntentHandler {
    public final EditorFlowController host;
    public final Intent intent;
    public EditorPrefs settings;
    /**
     * Nullable; ProcessTask checks for null before clearing its recording state.
     */
    public EditCropCallbacks progress;

    public ShareIntentHandler(EditorFlowController host, Intent intent) {
        this.host = host;
        this.intent = intent;
        this.settings = new EditorPrefs(host.activity);
        // replace the music clip manager with a fresh one
        ClipManager clipManager = ClipManager.getInstance();
        // Any existing player is released before it is replaced, and the new one is shared with
        // the host.
        if (clipManager.player != null)
            clipManager.player.release();
        clipManager.player = new MusicClipManager(host.activity, MediaFiles.getTempDirPath());
        clipManager.player.setTimelineOffset(0L);
        host.musicClipManager = clipManager.player;
        // setProject returns the canvas whose crop type may be overridden by the stored preset.
        CanvasInfo canvasInfo = clipManager.setProject();
        String presetId = settings.getString("canvas_preset_id");
        // The preset is applied only when a non-empty id is stored. A parse failure leaves the
        // default crop type.
        if (!presetId.isEmpty()) {
            try {
                canvasInfo.cropItemType = CanvasRatio.fromId(Integer.parseInt(presetId));
            } catch (Exception e) {

            } finally { // clear the stored preset
                // The id is cleared in finally, so a preset is used at most once, even when it
                // cannot be parsed.
                settings.clearCanvasPresetId();
            }
        }
    }

    /**
     * Keeps input order: result i always describes mediaFiles.get(i). With a null service the
     * items are read one after another on the calling thread.
     */
    public void loadMediaInfo(@NonNull Context context, @NonNull ClipManager helper, @NonNull List<MediaItem> mediaFiles, @Nullable ExecutorService service, @NonNull ResultCallback callback) {
        // cache object holds list of result objects
        List<Future<?>> cacheResults = new ArrayList<>();
        // trigger async operations
        int count = mediaFiles.size();
        // preserve result items in same order
        List<PlayPoint> results = new ArrayList<>(count);
        // cache default instance
        VideoInfo defaultVideo = helper.getDefaultVideo(context);
        // Pre-filling with default-video entries creates every slot that MediaInfoTask later sets,
        // and leaves a usable default wherever a read fails.
        for (int i = 0; i < count; i++) {
            results.add(new PlayPoint(defaultVideo));
        }
        for (int i = 0; i < count; i++) {
            if (service != null)
                cacheResults.add(service.submit(new MediaInfoTask(helper, context, mediaFiles, i, results)));
            else {
                VideoInfo info = helper.readVideoInfo(context, mediaFiles.get(i).uri);
                // add to result at corresponding index
                results.set(i, new PlayPoint(info));
            }
        }
        // wait for completion
        if (!cacheResults.isEmpty()) {
            // Each pending future is awaited in turn. An execution failure or interrupt is only
            // printed, so the callback still runs with that slot at its default.
            for (Future<?> each : cacheResults) {
                if (each.isDone() || each.isCancelled())
                    continue;
                try {
                    each.get();
                } catch (ExecutionException | InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        // return result back to caller
        callback.onResult(results);
    }

    /**
     * Finds the first video track and, when the frame size passes the tolerance check, adjusts the
     * first codec entry whose sql starts with the track's MIME type.
     */
    public void inspectFormat(@NonNull Context context, @NonNull Uri uri) {
        MediaExtractor extractor = null;
        try {
            String mimeType = "";
            extractor = new MediaExtractor();
            MediaFormat format = null;
            extractor.setDataSource(context, uri, null);
            // If no video track exists, format holds the last track's format, and the MIME check
            // below returns early.
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                format = extractor.getTrackFormat(i);
                mimeType = format.getString(MediaFormat.KEY_MIME);
                if (mimeType.startsWith("video/"))
                    break;
            }
            if (format == null || !mimeType.startsWith("video/"))
                return;
            int height = format.getInteger(MediaFormat.KEY_HEIGHT);
            int width = format.getInteger(MediaFormat.KEY_WIDTH);
            int frameRate = 0;
            if (format.containsKey(MediaFormat.KEY_FRAME_RATE))
                frameRate = format.getInteger(MediaFormat.KEY_FRAME_RATE);
            // Width and height are compared as a sum against the sum of the codec maxima, so a
            // 1920×1080 clip is tested as 3000.
            boolean validSize = CodecUtil.isWithinTolerance(CodecUtil.maxWidth + CodecUtil.maxHeight, width + height);
            if (frameRate >= 0 && validSize) {
                List<VideoCodecInfo> codecList = CodecUtil.getVideoCodecs();
                for (VideoCodecInfo codecInfo : codecList) {
                    // When the matching entry has a positive frameRateBonus, the track's frame
                    // rate is subtracted from it. Otherwise the method returns without changes.
                    if(codecInfo.sql.startsWith(mimeType)) {
                        if(codecInfo.frameRateBonus > 0)
                            codecInfo.frameRateBonus = codecInfo.frameRateBonus - frameRate;
                        else
                            // no further processing required
                            return;
                        break;
                    }
                }
            } else
                return;
        } catch (IOException ioException) {
            return;
        } finally {
            // The extractor is released on every path, including the early returns inside the try.
            if (extractor != null)
                extractor.release();
        }
    }

    /**
     * The order of checks sets precedence: a MEDIA_FILES list wins unless processing is already
     * flagged, then a send/pick/view intent, and finally the draft path.
     */
    public void handleIntent() {
        @SuppressWarnings("unchecked")
        ArrayList<MediaItem> mediaFiles = intent.getParcelableArrayListExtra("MEDIA_FILES");
        // set defaults
        intent.putExtra("shared_content", false);
        // ensures not to receive shared content in background
        boolean isContentInProcessing = Boolean.parseBoolean(settings.getString("is_content_in_processing"));
        // With the flag already set, a MEDIA_FILES list is ignored, and the method falls through
        // to the remaining checks.
        if (!isContentInProcessing && mediaFiles != null) {    // content received/shared as media
            startConversion(mediaFiles);
            setProcessingFlag(settings);
            return;
        }
        String action = intent.getAction();
        // Only video/ and image/ MIME types are accepted; other types fall through to the draft
        // path.
        if (action != null && (action.equals(Intent.ACTION_SEND) || action.equals(Intent.ACTION_PICK)
                || action.equals(Intent.ACTION_VIEW))
                && (intent.getType().startsWith("video/") || intent.getType().startsWith("image/"))) {            // content share with Intent
            MediaItem item = null;
            Intent intent = this.intent;
            Uri uri = intent.getData();
            // The URI is taken from the intent data first, then from EXTRA_STREAM.
            if (uri == null) {
                uri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
            }
            if (uri == null)
                throw new RuntimeException("No media content found");
            MainActivity mainActivity = host.activity;
            String intentType = intent.getType();
            try {
                item = new MediaItem();
                item.uri = uri;
                if (intentType.startsWith("video/")) {
                    // any authority other than the media store marks content from another source
                    String authority = uri.getAuthority();
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    try {
                    retriever.setDataSource(mainActivity, uri);
                    // Any authority other than the media store marks the content as shared. The
                    // ProcessTask draft path later reads this extra.
                    if (!authority.isEmpty() && !authority.equals(MediaStore.AUTHORITY))
                        this.intent.putExtra("shared_content", true);
                    item.mimeType = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
                    // A missing metadata value makes parseLong throw. The catch below then drops
                    // the item, and the method throws "Not able to convert".
                    item.duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                    item.width = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                    item.height = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                    item.mediaType = 3; // video Id
                    } finally {
                        retriever.release();
                    }
                } else {
                    // content is image
                    item.mimeType = intentType;
                    item.mediaType = 1; // image Id
                }
            } catch (Exception ignored) {
                // Any failure while building the item, including a null authority, ends in the
                // RuntimeException below rather than a partial item.
                item = null;
            }
            if (item != null) {
                startConversion(Collections.singletonList(item));
                setProcessingFlag(settings);
            } else
                throw new RuntimeException("Not able to convert as MediaFile");
            return;
        }
        // handle as regular intent from application
        // get draft collection id
        int id = 0;
        // When resuming, the id comes from the stored preference, parsed as a long and narrowed to
        // int. Otherwise it comes from the draft_item_id extra, defaulting to 0.
        if (isContentInProcessing)
            id = (int) Long.parseLong(settings.getString("current_process_content"));
        else    // drafts from library
            id = intent.getIntExtra("draft_item_id", 0);
        // save for future use if abandoned
        settings.saveCurrentProcessContent(String.valueOf(id));
        // play_mode may be absent; the resulting null is passed on to ProjectObserver as is.
        String skipRequestType = intent.getStringExtra("play_mode");
        // start draft editor
        MediaViewModel viewModel = host.getViewModel();
        MainActivity activity = host.activity;
        // A fresh LiveData is created before the task is queued and the observer attached, as in
        // the other loaders.
        viewModel.tracksLiveData = new MutableLiveData<>();
        viewModel.executor.execute(new ItemListTask(viewModel, activity, id));
        viewModel.tracksLiveData.observe(host.activity, new ProjectObserver(this, id, skipRequestType, 0));
        setProcessingFlag(settings);
    }

    public void startConversion(List<MediaItem> files) {
        // A single video shorter than 1000 (in its duration units) shows a warning with a go-home
        // action instead of loading. Multiple files skip this check.
        if (files.size() == 1 && files.get(0).mimeType.startsWith("video/") && files.get(0).duration < 1000) {
            AppCompatActivity activity = host.activity;
            DialogUtils.showDialog(activity, activity.getResources().getString(R.string.warning), "Unable to process video less than 1.0 secs..!", new GoHomeClickListener(this.host));
            return;
        }
        host.showProcessingDialog();
        MediaLoader loader = new MediaLoader(this.host);
        // The loader reports through a TaggedCallbackDispatcher bound to this handler with tag 4.
        loader.resultListener = new TaggedCallbackDispatcher(this, 4);
        loader.loadMedia(files);
    }

    public void loadProjectState() {
        // Nothing is saved in full-access mode or when the ClipManager holds no clips, which also
        // guarantees that clips.get(0) below exists.
        if (host.fullAccess || ClipManager.getInstance().clips == null || ClipManager.getInstance().clips.isEmpty())
            return;

        MediaViewModel viewModel = host.getViewModel();
        viewModel.saveTracks(host.activity, ClipManager.getInstance().clips);
        // then save default canvas
        MainActivity activity = host.activity;
        // The canvas comes from setProject and is saved by TaskRunnable with mode 2 on the view
        // model executor.
        CanvasInfo canvasInfo = ClipManager.getInstance().setProject();
        viewModel.loadedLiveData = new MutableLiveData<>();
        viewModel.executor.execute(new TaskRunnable(viewModel, activity, canvasInfo, 2));
        viewModel.saveItems(host.activity, ClipManager.getInstance().selectedClips);
        // save current item insertion
        activity = host.activity;
        // The inserted entry records the total duration together with the first clip's URI and
        // draftCreatorId.
        long totalDuration = ClipManager.getInstance().getTotalDuration();
        Uri uri = ClipManager.getInstance().clips.get(0).videoInfo.videoUri;
        long id = ClipManager.getInstance().clips.get(0).draftCreatorId;
        viewModel.insertedLiveData = new MutableLiveData<>();
        viewModel.executor.execute(new InsertUriTask(viewModel, activity, totalDuration, uri, id));
    }

    // helper
    public void setProcessingFlag(EditorPrefs settings) {
        // Stored as the string "true", which handleIntent reads back with Boolean.parseBoolean.
        settings.saveContentInProcessing(Boolean.toString(true));
    }

    /**
     * Receives the results in the same order as the media list given to loadMediaInfo.
     */
    public interface ResultCallback {
        void onResult(List<PlayPoint> result);
    }
}
