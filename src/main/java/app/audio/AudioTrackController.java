/*
 * Keeps the audio strips drawn under the video timeline in step with the music player, the saved
 * draft and the video scroll position. Scrolling is mirrored both ways: a strip drag moves the
 * video timeline by its pixel delta, and a video scroll moves the strips to the same x. Each side
 * unregisters itself while it moves the other, so neither echoes back. A new track goes through
 * createStrip (player clip, database insert, strips list) and then addStripView (view, placement,
 * selection, StripHolder). removeStrip and refreshStrip undo or update the view, both lists and
 * the player together, and every time-to-pixel conversion uses the video timeline's pixels per
 * microsecond.
 */
package app.audio;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.MutableLiveData;

import app.analytics.Analytics;
import app.audio2.MusicClipManager;
import app.audio2.TrackSettings;
import app.callbacks.ActivityResultCallback2;
import app.data.AddItemsTask;
import app.data.MediaViewModel;
import app.data.MoveItemTask;
import app.data.music.ImportedMusic;
import app.dialog.RalleTiaDialogFragment;
import app.dialog.AudioSlideUpDialogFragment;
import app.editor.model.MediaType;
import app.editor3.ShareIntentHandler;
import app.filter2.ClipManager;
import app.filter2.DoubleTapGuardClickListener;
import app.filter2.EditorPrefs;
import app.filter2.PulseAnimation;
import media.MediaItem;
import app.model.AudioInfo;
import permissions.MicrophonePermissionRequest;
import permissions.StoragePermissionRequest;
import app.player.VideoPreviewController;
import app.ui.timeline.TimelinePresenter;
import scroll.ObservableHorizontalScrollView;

import com.galdafen.addmusictovideo.R;
import com.galdafen.addmusictovideo.activities.AudioGalleryActivity;
import com.galdafen.addmusictovideo.audiotimeline.AudioTimelineView;
import com.galdafen.addmusictovideo.audiotimeline.BorderView;
import com.galdafen.addmusictovideo.audiotimeline.StripTimelineView;
import com.galdafen.videotimeline.widget.VideoTimelineView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

public final class AudioTrackController implements
        RecordingDialog.RecordingCallback,
        ObservableHorizontalScrollView.ScrollListener,
        StripTimelineView.OnDragListener,
        StripTimelineView.OnStripOutsideTouchListener,
        VideoTimelineView.ScrollChangeListener,
        AudioSlideUpDialogFragment.Callback {

    public final LinkedList listeners = new LinkedList<>();
    /**
     * One holder per strip view on screen, parallel to strips; removeStrip hides the bubble once
     * this is empty.
     */
    public final ArrayList<StripHolder> stripViews = new ArrayList<>();
    public EditorPrefs eventLogger = null;
    /**
     * Reset to 0 whenever dismissSheet closes an edit sheet.
     */
    public int pendingAction = 0;
    public long lastSeekUs;
    /**
     * Scroll x at the last drag step of the strip timeline; null while idle, which makes
     * onScrolled fall back to its second argument.
     */
    public Integer scrollAnchor = null;
    public boolean scrolling;
    /**
     * When set, onScrollChanged also moves the last strip in the container, and isProcessing
     * reports busy.
     */
    public boolean hasAudio = false;
    public MicrophonePermissionRequest panelState;
    public StoragePermissionRequest panelModel;
    public TimelinePresenter timelineHolder;
    public ConstraintLayout bubbleLayout;
    public StripTimelineView stripTimeline;
    public View bubbleRoot;
    public VideoTimelineView videoTimeline;
    public TextView timeLabel;
    public View selectedStrip;

    public ShareIntentHandler audioSession;
    public ActivityResultCallback2 host;
    public RecordingDialog trimDialog;

    public RalleTiaDialogFragment sheet;
    /**
     * AudioInfo per strip: createStrip appends, removeStrip removes, and SheetDismissCallback
     * swaps an edited entry in at the same index.
     */
    public ArrayList strips;
    public int dialogMode;

    public Context context;
    public AudioSlideUpDialogFragment slideDialog;
    public View fadeView;
    public View dialogAnchor;
    public MusicClipManager player;
    public VideoPreviewController callback;
    /**
     * Recordings started so far; the new track is named "Recording " and this number.
     */
    public int recordingCount;

    /**
     * Only host is set here; context, player, the timelines and the other fields start null and
     * must be assigned before the methods that use them run.
     */
    public AudioTrackController(ActivityResultCallback2 host) {
        this.host = host;
    }

    /**
     * Closes the given sheet and clears pendingAction so no sheet action stays pending.
     */
    public static void dismissSheet(AudioTrackController controller, RalleTiaDialogFragment fragment) {
        fragment.dismiss();
        controller.pendingAction = 0;
    }

    /**
     * State 0 is idle and 1 a drag start. Idle drops the anchor and resyncs playback progress; a
     * drag pauses playback and anchors at the current scroll x.
     */
    @Override
    public final void onScrollStateChanged(ObservableHorizontalScrollView view, int state) {
        if (state == 0) {
            scrollAnchor = null;
            timelineHolder.syncProgress(true);
        } else if (state == 1) {
            callback.pausePlayback();
            scrollAnchor = view.getScrollX();
        }
    }

    /**
     * Turns a strip-timeline scroll into a pixel step for the video timeline. With an anchor the
     * step is x minus the anchor, and the anchor then moves to x, so each call sends only the new
     * movement. For example, anchor 100 and x 130 give 30 and move the anchor to 130; a following
     * x of 140 gives 10.
     */
    @Override
    public final void onScrolled(int x, int scrollX) {
        int delta = scrollAnchor != null
                ? x - scrollAnchor
                : x - scrollX;
        if (scrollAnchor != null) {
            scrollAnchor = x;
        }
        // Scroll the video timeline without being notified back about it
        timelineHolder.timelineView.removeScrollChangeListener(this);
        timelineHolder.timelineView.scrollByPixels(delta);
        timelineHolder.timelineView.addScrollChangeListener(this);
    }

    /**
     * Mirrors a video scroll onto the strip timeline at the same scroll value. This listener is
     * taken off the strip timeline first, so onScrolled does not push the move straight back to
     * the video.
     */
    @Override
    public final void onScrollChanged(VideoTimelineView videoTimeView, VideoTimelineView.ScrollPosition timeRange) {
        stripTimeline.listeners.remove(this);

        int scrollX = timelineHolder.timelineView.getCurrentScrolledValue();
        stripTimeline.scrollTo(scrollX, 0);

        stripTimeline.listeners.add(this);

        // While hasAudio is set, the last strip in the container is kept at the x of lastSeekUs
        // through durationToPixels. Its offset is the video scroll minus that x.
        if (hasAudio) {
            StripTimelineView stripTimeline = this.stripTimeline;
            View stripView = stripTimeline.stripsContainer.getChildAt(stripTimeline.getNumberOfStrips() - 1);
            int x = durationToPixels(lastSeekUs);
            int currentScrolledValue = videoTimeView.getCurrentScrolledValue();
            int scrollOffsetX = currentScrolledValue - x;
            this.stripTimeline.moveStrip(stripView, x, scrollOffsetX);
        }
    }

    /**
     * Builds the AudioInfo for a gallery item or for imported music; with both null it returns
     * null and changes nothing, and a gallery item wins when both are given. Only imported music
     * carries trim bounds into the new strip.
     */
    public final AudioInfo createStrip(MediaItem mediaItem, ImportedMusic downloadedMusic, MediaType mediaType, long startMs) {
        if (mediaItem != null || downloadedMusic != null) {
            AudioInfo audioInfo;
            if (mediaItem != null) {
                audioInfo = new AudioInfo(mediaItem.uri,
                        mediaItem.name, mediaItem.duration, mediaType);
            } else {
                audioInfo = new AudioInfo(Uri.parse(downloadedMusic.srcUri),
                        downloadedMusic.srcName, downloadedMusic.durationMs, mediaType);
                audioInfo.setStartPosition(downloadedMusic.trimStartMs);
                audioInfo.setEndPosition(downloadedMusic.trimEndMs);
            }
            // The strip's start on the video, in milliseconds; durationToPixels later turns it
            // into the strip's x.
            audioInfo.modifiedTime = startMs;

            // The player's returned id becomes trackId, which syncPlayer, removeStrip and
            // SheetDismissCallback use to find this clip again.
            audioInfo.trackId = player.addClip(audioInfo.uri,
                    audioInfo.volume,
                    audioInfo.modifiedTime,
                    audioInfo.fadeIn,
                    audioInfo.fadeOut,
                    audioInfo.fadeInOutTime,
                    audioInfo.loopEnabled,
                    true,
                    audioInfo.startPosition,
                    audioInfo.endPosition);

            ShareIntentHandler audioSource = this.audioSession;
            Context context = this.context;
            Objects.requireNonNull(audioSource);
            // The draft id that the insert is filed under is taken from ClipManager's first clip.
            long selectedItemId = ClipManager.getInstance().getClip(0).draftCreatorId;
            MediaViewModel mediaViewModel = audioSource.host.getViewModel();
            List<AudioInfo> audioList = Collections.singletonList(audioInfo);
            Objects.requireNonNull(mediaViewModel);
            mediaViewModel.idsLiveData = new MutableLiveData<>();
            AddItemsTask task = new AddItemsTask(mediaViewModel, context, audioList, selectedItemId);
            // The database insert runs on the view model's executor, so it may finish after this
            // method has returned the strip.
            mediaViewModel.executor.execute(task);

            strips.add(audioInfo);

            return audioInfo;
        }

        return null;
    }

    /**
     * Inflates a strip view, colours it by source, selects it and places it on the strip timeline,
     * then records a StripHolder. With useOriginalPosition the row comes from the stored
     * volumeLevel; without it, the view is laid out as for a drag at its start x. fromDatabase
     * skips the bubble, so restoring saved strips does not show the hint.
     */
    public final void addStripView(AudioInfo stripData, boolean fromDatabase, boolean useOriginalPosition) {
        View view = LayoutInflater.from(context).inflate
                (R.layout.layout_audio_strip, null);

        MediaType type = stripData.source;
        int backgroundRes;
        // Ordinal 3 is downloaded music, 2 a recording
        switch (type.ordinal()) {
            case 3:
                backgroundRes = R.drawable.audio_strip_bg_downloaded_music;
                break;
            case 2:
                backgroundRes = R.drawable.audio_strip_bg_record;
                break;
            default:
                backgroundRes = R.drawable.audio_strip_bg_music;
                break;
        }
        view.setBackgroundResource(backgroundRes);

        TextView stripName = view.findViewById(R.id.audio_name);
        stripName.setText(stripData.name);

        BorderView borderView = view.findViewById(R.id.border);
        int cornerRadius = context.getResources().getDimensionPixelSize(R.dimen.audio_strip_corner_radius);
        borderView.setBorderCornerRadius(cornerRadius);

        // Selecting clears the previous selection first, so only the new strip shows its border.
        selectStrip(view);

        int xAnchor = durationToPixels(stripData.modifiedTime);
        int width = stripWidth(stripData);

        RectF rectF;
        if (!useOriginalPosition) {
            rectF = stripTimeline.layoutStripForDrag(view, xAnchor, width);
        } else {
            StripTimelineView stripTimeline = this.stripTimeline;
            // Here volumeLevel holds the strip's saved top y, not a volume, because StripHolder
            // and refreshStrip store bounds.top in it.
            float top = stripData.volumeLevel;
            AudioTimelineView audioTimelineView = stripTimeline.stripsContainer;
            // The saved top and one row height below it pick the row; addItem then places the view
            // at that row's top.
            int row = audioTimelineView.rowForY(top, top + audioTimelineView.rowHeight);
            rectF = audioTimelineView.addItem(view, row, xAnchor, audioTimelineView.rowTop(row), width);
            stripTimeline.postStripLayout(view, rectF);
        }
        Rect rectToCheck = new Rect();
        // The float layout rect is turned into integer bounds, which the holder keeps and
        // refreshStrip later replaces.
        toRect(rectF, rectToCheck);
        StripHolder currentStripView = new StripHolder(view, rectToCheck, stripData);

        this.stripViews.add(currentStripView);
        // The listener is anchored on the strip view itself and reselects the strip after the base
        // click handling.
        view.setOnClickListener(new TrackClickListener(this, stripData, view) {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                selectStrip(view);
            }
        });

        if (!fromDatabase) {
            updateBubble();
        }
    }

    /**
     * The width comes from the trimmed duration. A looping strip is at least as long as the
     * video. For example, a 3000 ms trim on a 10000 ms video is drawn 10000 ms wide.
     */
    public final int stripWidth(AudioInfo stripData) {
        long durationMs = stripData.endPosition - stripData.startPosition;
        if (stripData.loopEnabled) {
            durationMs = Math.max(totalDurationMs(), durationMs);
        }
        return durationToPixels(durationMs);
    }

    /**
     * Scales by pixels per microsecond, so milliseconds are first multiplied by 1000. For example,
     * 3000 total pixels over 60,000,000 µs turn 10,000 ms into 500 px.
     */
    public final int durationToPixels(long durationMs) {
        VideoTimelineView videoTimeline = this.timelineHolder.timelineView;
        return (int) Math.round((double) videoTimeline.getTotalRequiredPixels() / videoTimeline.getFinalVideoDurationUs() * (durationMs * 1000));
    }

    /**
     * Microseconds to milliseconds by integer division, so any fraction of a millisecond is
     * dropped; progressMs does the same.
     */
    public final long totalDurationMs() {
        return this.timelineHolder.timelineView.getFinalVideoDurationUs() / 1000;
    }

    public final long progressMs() {
        return this.timelineHolder.timelineView.getFinalVideoProgressUs() / 1000;
    }

    /**
     * True while either timeline is not idle; a timeline that is still null counts as idle.
     */
    public final boolean isScrolling() {
        return (this.videoTimeline != null &&
                this.videoTimeline.getScrollState() != 0)
                || (this.stripTimeline != null
                && this.stripTimeline.getScrollState() != 0);
    }

    public final void selectStrip(View stripView) {
        clearSelection();
        BorderView borderView = stripView.findViewById(R.id.border);
        borderView.setVisibility(View.VISIBLE);
        selectedStrip = stripView;
    }

    /**
     * Opens the recording dialog at the current progress only if at least 1000 ms of video remain.
     * For example, progress 9500 ms of 10000 ms leaves 500 ms, so only the toast appears.
     */
    public final void showTrimDialog() {
        this.callback.pausePlayback();
        boolean remainingDurationEnough = (totalDurationMs() - progressMs()) >= 1000L;
        if (!remainingDurationEnough) {
            Toast.makeText(this.context, "The selected position is invalid", Toast.LENGTH_SHORT).show();
        }
        if (remainingDurationEnough) {
            this.callback.pausePlayback();
            trimDialog = new RecordingDialog(context,
                    this,
                    dialogAnchor,
                    progressMs(),
                    totalDurationMs());
            trimDialog.create();
            trimDialog.show();
        }
    }

    /**
     * While a recording runs or its track is still being added, the add-audio sheet starts
     * nothing.
     */
    public final boolean isProcessing() {
        return hasAudio;
    }

    public final void showProcessingMessage() {
        Toast.makeText(context, "Please wait, the recording is being added", Toast.LENGTH_SHORT).show();
    }

    /**
     * Logs the current progress as the activation time when eventLogger is set, then starts the
     * audio gallery through host, so its result comes back there.
     */
    public final void openGallery() {
        if (eventLogger != null) {
            eventLogger.saveActivationTime(Long.toString(progressMs()));
        }
        Intent galleryIntent = new Intent(context, AudioGalleryActivity.class);
        host.startForResult(0, galleryIntent, 4);
        ((Activity) context).overridePendingTransition(
                com.dorsavia.droid.bclcoverage.R.anim.slide_from_bottom, R.anim.no_animation);
    }

    /**
     * Removes the view from the strip timeline, the clip from the player and the holder from
     * stripViews. The database delete is queued only when the player reports that it removed the
     * clip, while the AudioInfo always leaves strips. The explicit GONE at the end is needed
     * because updateBubble returns early once no strips are left.
     */
    public final void removeStrip(StripHolder holder) {
        AudioInfo audioInfo = holder.audioStrip;
        stripTimeline.removeStrip(holder.view);
        boolean removedFromPlayer = player.removeClip(audioInfo.trackId);
        stripViews.remove(holder);

        if (removedFromPlayer) {
            ShareIntentHandler audioSource = audioSession;
            Context context = this.context;
            long databaseId = audioInfo.databaseId;
            Objects.requireNonNull(audioSource);

            long selectedItemId = ClipManager.getInstance().getClip(0).draftCreatorId;
            MediaViewModel mediaViewModel = audioSource.host.getViewModel();
            Objects.requireNonNull(mediaViewModel);

            mediaViewModel.updatedIndexLiveData = new MutableLiveData<>();
            MoveItemTask moveItemTask = new MoveItemTask(mediaViewModel,
                    context, selectedItemId, databaseId);
            mediaViewModel.executor.execute(moveItemTask);
        }

        strips.remove(audioInfo);
        clearSelection();
        updateBubble();

        if (stripViews.isEmpty()) {
            bubbleLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing when no strip is selected; otherwise it hides that strip's border and forgets
     * it.
     */
    public final void clearSelection() {
        if (selectedStrip != null) {
            BorderView borderView = selectedStrip.findViewById(R.id.border);
            borderView.setVisibility(View.GONE);
            selectedStrip = null;
        }
    }

    /**
     * Unregisters from both timelines, which ends the two-way scroll sync; the strip views
     * themselves stay.
     */
    public final void detachVideo() {
        VideoTimelineView timeline = timelineHolder.timelineView;
        stripTimeline.listeners.remove(this);
        timeline.removeScrollChangeListener(this);
    }

    /**
     * Left and top are rounded, while width and height are truncated. For example, left 10.6 with
     * width 20.9 gives left 11 and right 31.
     */
    public final void toRect(RectF rectF, Rect rect) {
        rect.left = Math.round(rectF.left);
        rect.top = Math.round(rectF.top);
        rect.right = rect.left + (int) rectF.width();
        rect.bottom = rect.top + (int) rectF.height();
    }

    @SuppressLint({"ClickableViewAccessibility"})
    public final void updateBubble() {
        SharedPreferences prefs = context.getSharedPreferences("video_editing_prefs", Context.MODE_PRIVATE);
        String bubbleShown = prefs.getString("_key_audio_bubble", "");
        if (!bubbleShown.isEmpty() && Boolean.parseBoolean(bubbleShown)) {
            return;
        }
        if (stripViews.size() <= 0) {
            return;
        }
        bubbleLayout.setVisibility(View.VISIBLE);
        View icon = bubbleRoot.findViewById(androidx.media.R.id.icon);
        PulseAnimation.pulse(icon);
        bubbleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bubbleLayout.setVisibility(View.GONE);
                Analytics.logBubbleClick(view.getContext());
            }
        });
    }

    /**
     * Halts both timelines: the video scroll is stopped, the strip timeline gets a zero smooth
     * scroll, and its pending settle runnable is removed. The strip scroll state is forced to idle
     * and listeners are notified only when it actually changed, so onScrollStateChanged sees the
     * idle state.
     */
    public final void stopScrolling() {
        VideoTimelineView videoTimeline = this.videoTimeline;
        videoTimeline.stopScroll();
        StripTimelineView stripTimeline = this.stripTimeline;
        stripTimeline.smoothScrollBy(0, 0);
        Handler handler = stripTimeline.handler;
        if ((handler != null) && (stripTimeline.settleRunnable != null)) {
            handler.removeCallbacks(stripTimeline.settleRunnable);
        }
        if (stripTimeline.scrollState != 0) {
            stripTimeline.scrollState = 0;
            stripTimeline.notifyListeners();
        }
    }

    /**
     * Pushes one strip's settings to its player clip. Nothing is sent when the player is inactive,
     * when no clip has the strip's trackId, or when the clip is marked as a reference.
     */
    public final void syncPlayer(AudioInfo strip) {
        MusicClipManager player = this.player;
        int trackId = strip.trackId;
        float volume = strip.volume;
        long modifiedTime = strip.modifiedTime;
        boolean fadeIn = strip.fadeIn;
        boolean fadeOut = strip.fadeOut;
        long fadeInOutTime = strip.fadeInOutTime;
        boolean loopEnabled = strip.loopEnabled;
        long startPosition = strip.startPosition;
        long endPosition = strip.endPosition;
        if (!player.active.get()) {
            return;
        }
        Integer findClip = player.findClipKey(trackId);
        TrackSettings clipSettings = findClip != null ? player.clips.get
                (findClip) : null;
        if (clipSettings == null || clipSettings.reference) {
            return;
        }
        // Millisecond fields, and the fade time, are multiplied by 1000 for the player. For
        // example, a 1500 ms offset becomes 1,500,000.
        player.configureClip(clipSettings, volume, modifiedTime * 1000, fadeIn,
                fadeOut, fadeInOutTime * 1000, loopEnabled, true, startPosition * 1000, endPosition * 1000, 1.0f, 0);
    }

    /**
     * Recomputes the strip's x and width from its data and moves the view there. The new bounds
     * are stored, with their top written into volumeLevel so the row survives, and the settings
     * are then pushed to the player.
     */
    public final void refreshStrip(StripHolder holder) {
        AudioInfo strip = holder.audioStrip;
        int xAnchor = durationToPixels(strip.modifiedTime);
        int width = stripWidth(strip);

        RectF adjusted = stripTimeline.moveStrip(holder.view, xAnchor, width);

        Rect currentBounds = new Rect();
        toRect(adjusted, currentBounds);
        holder.bounds = currentBounds;
        holder.audioStrip.volumeLevel = currentBounds.top;

        syncPlayer(strip);
    }

    /**
     * Click listener of one audio strip: it carries what a double tap needs to open the strip's
     * edit sheet (see DoubleTapGuardClickListener); the view that creates it adds the selection.
     */
    public abstract static class TrackClickListener extends DoubleTapGuardClickListener {
        public final AudioTrackController outer;
        public final AudioInfo audioInfo;
        public final View dialogAnchor;

        public TrackClickListener(AudioTrackController outer, AudioInfo audioInfo, View dialogAnchor) {
            this.outer = outer;
            this.audioInfo = audioInfo;
            this.dialogAnchor = dialogAnchor;
        }
    }

}
