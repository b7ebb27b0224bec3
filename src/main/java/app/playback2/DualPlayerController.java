/*
 * Plays an ordered list of clips by alternating two ExoPlayer instances: clips at even indices go
 * on playerA and clips at odd indices on playerB, and the idle player is loaded with the following
 * clip while the active one plays. The controller moves its own listener registration between the
 * players with attachPlayer and detachPlayer, so the end-of-clip event arrives in
 * onPlaybackStateChanged. That handler swaps activePlayer, advances currentIndex and posts work
 * for the next clip. Seeks to another clip rebuild both players through seekToItem, switchToIndex
 * and preloadNext. The parallel lists clips, mediaItems and clipWindows, plus the flags
 * transitioning, seekPending and crossfading, are the state every path reads.
 */
package app.playback2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import androidx.annotation.NonNull;

import callbacks.Renderer;
import callbacks.StopCallback;
import callbacks.TimeListener;
import app.media.MediaClip;
import app.player.ControllerAdapter;
import app.timeline.model.TimelineModel;
import app.timing.Player;
import app.timing.PositionListener;
import app.timing.RangeListener;
import com.google.android.exoplayer2.BasePlayer;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SeekParameters;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.text.CueGroup;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.video.VideoSize;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Plays a list of clips back to back by alternating between two players,
 * preparing the next clip on the idle player while the current one plays.
 */
public final class DualPlayerController extends TimelineModel implements Player, com.google.android.exoplayer2.Player.Listener, AnalyticsListener {

    /**
     * Holds the clips at even indices; selectActivePlayer and seekToPosition both pick it by index
     * % 2 == 0.
     */
    public final ExoPlayer playerA;
    /**
     * Holds the clips at odd indices, so clip 3 is always played here.
     */
    public final ExoPlayer playerB;
    /**
     * Only ever assigned playerA or playerB. Its position, speed and surface are what
     * getCurrentPosition, getPlaybackSpeed and seekToPosition work on.
     */
    public ExoPlayer activePlayer;
    /**
     * Bound to the main looper; the end-of-clip handler posts its follow-up task here so that the
     * task runs after the callback returns.
     */
    public final Handler mainHandler;

    /**
     * Same order and length as clips and clipWindows: addMediaItem inserts into all three at one
     * index, and setMediaItems rebuilds them together.
     */
    public final ArrayList<MediaItem> mediaItems = new ArrayList<>();
    /**
     * One window per clip. A window whose start and end are both 0 counts as "no window" in
     * seekToPosition.
     */
    public final ArrayList<ClipWindow> clipWindows = new ArrayList<>();

    /**
     * Set true as the last step of the constructor; isReady also requires at least one media item.
     */
    public boolean ready;
    /**
     * While true, a clip end advances to the next clip only during a crossfade, and no preload of
     * the following clip is posted.
     */
    public boolean preparing = false;
    /**
     * Last value given to seekToPosition; reportFirstFrame masks the track source only while this
     * and seekPending are both true.
     */
    public boolean playWhenReady = false;
    /**
     * Set by seekToPosition and cleared by the first STATE_READY after it, which is when
     * eventListener receives the pending position.
     */
    public volatile boolean seekPending;
    /**
     * While true, onPlaybackStateChanged ignores STATE_ENDED. It is set by addMediaItem,
     * setMediaItems and pausePlayback.
     */
    public volatile boolean transitioning = false;
    /**
     * crossfadeSurface starts the inactive player only while this is true; pausePlayback clears
     * it.
     */
    public volatile boolean playing = false;
    /**
     * Set by crossfadeSurface. Cleared by resetFadeState, by the clip handoff in
     * onPlaybackStateChanged and by onRenderTimeUs.
     */
    public volatile boolean crossfading = false;
    /**
     * When true, the next player and the crossfading player are given volume 0 instead of their
     * stored volume.
     */
    public volatile boolean muted = false;
    /**
     * -1 until the first seek. It then holds the clip's clipping start plus the requested
     * position, and onRenderTimeUs may replace it with a rendered frame time.
     */
    public long pendingPositionUs = -1;
    /**
     * Applied as the playback speed of the inactive player in crossfadeSurface, despite the name.
     */
    public float leftVolume = 1.0F;
    /**
     * Applied as the volume of the inactive player in crossfadeSurface unless muted.
     */
    public float rightVolume = 1.0F;
    /**
     * The second surface that crossfadeSurface and seekToPosition give the inactive player, next
     * to outputSurface.
     */
    public Surface defaultSurface;
    /**
     * 0 or 1: which surface crossfadeSurface gave the inactive player on its last call. A clip
     * handoff and resetFadeState set it back to 0.
     */
    public int surfaceIndex = 0;

    public FrameCallback stateCallback;
    public FrameListener helper;

    /**
     * Receives the current index and pendingPositionUs once a seek reaches STATE_READY.
     */
    public TimeListener eventListener;
    /**
     * resetAndPrepare and notifyIndexChanged cast this to ControllerAdapter, so any non-null value
     * must be of that type.
     */
    public StopCallback sourceListener;
    /**
     * addListener keeps this free of duplicates by equals.
     */
    public final ArrayList<RangeListener> listeners = new ArrayList<>();

    public Surface outputSurface = null;

    /**
     * 0 plays through the list. 1 makes every clip end pause playback instead of advancing.
     * setRepeatMode accepts only these two values.
     */
    public int repeatMode = 0;
    public int currentIndex = 0;
    /**
     * Index last passed on by notifyIndexChanged. -1 lets the next report through, whatever its
     * index.
     */
    public int lastReportedIndex = -1;
    /**
     * Computed when a seek reaches STATE_READY and reset by seekToItem.
     */
    public boolean nearEnd;
    /**
     * Passed to every position listener by reportProgress and then cleared, so it reaches each
     * listener on one report only.
     */
    public boolean pendingDiscontinuity = false;

    /**
     * Mapped through toResizeMode every time a player becomes active; the default 1 gives
     * SeekParameters.EXACT.
     */
    public int resizeMode = 1;
    /**
     * One ErrorListener per player, added once in the constructor; detachPlayer removes only this
     * controller, so these stay registered.
     */
    public ErrorListener listenerA;
    public ErrorListener listenerB;

    /**
     * Start and end default to 0, which seekToPosition reads as an unset window. setClipWindow
     * writes both fields under the controller's lock.
     */
    public final class ClipWindow {
        public long startUs = 0;
        public long endUs = 0;

        public ClipWindow() {}
    }

    /**
     * Builds both players with identical settings and gives each its own ErrorListener and seek
     * parameters. It starts on playerA and sets ready last. The controller is not attached to
     * either player here; attachment first happens at a clip handoff.
     */
    public DualPlayerController(Context context) {
        playerA = createPlayer(context);
        playerB = createPlayer(context);
        listenerA = new ErrorListener(playerA);
        listenerB = new ErrorListener(playerB);
        playerA.addAnalyticsListener(listenerA);
        playerB.addAnalyticsListener(listenerB);
        playerA.setSeekParameters(toResizeMode(this.resizeMode));
        playerB.setSeekParameters(toResizeMode(this.resizeMode));
        activePlayer = playerA;
        mainHandler = new Handler(Looper.getMainLooper());
        ready = true;
    }

    /**
     * Maps the mode number to an ExoPlayer seek preset: 1 is exact, and 2 to 4 snap to the
     * previous, next or closest sync frame. Numbers above 4 and negative numbers fall to DEFAULT.
     */
    public final SeekParameters toResizeMode(int mode) {
        switch (mode) {
            case 0:
                throw null;
            case 1:
                return SeekParameters.EXACT;
            case 2:
                return SeekParameters.PREVIOUS_SYNC;
            case 3:
                return SeekParameters.NEXT_SYNC;
            case 4:
                return SeekParameters.CLOSEST_SYNC;
            default:
                return SeekParameters.DEFAULT;
        }
    }

    /**
     * The surface is stored as well as set, because every later player switch hands outputSurface
     * to the newly active player. Only the active player gets it here.
     */
    public final void setOutputSurface(Surface surface) {
        if (!isReady()) {
            return;
        }
        outputSurface = surface;
        // Clearing first detaches whatever surface the player had before the new one is attached.
        activePlayer.clearVideoSurface();
        activePlayer.setVideoSurface(outputSurface);
    }

    /** Sets the playback speed of the current clip. */
    public final void setPlaybackSpeed(float speed) {
        if (!isReady()) {
            return;
        }
        PlaybackParameters params = new PlaybackParameters(speed, 1.0F);
        // The speed is stored on the clip, so prepareItemOnPlayer applies it again whenever this
        // clip is prepared on either player.
        clips.get(currentIndex).speed = speed;
        activePlayer.setPlaybackParameters(params);
    }

    /** Sets the audio volume of the current clip. */
    public final void setVolume(float volume) {
        if (!isReady()) {
            return;
        }
        // Stored on the clip for the same reason as the speed: prepareItemOnPlayer restores it
        // each time the clip is loaded.
        clips.get(currentIndex).volume = volume;
        activePlayer.setVolume(volume);
    }

    @Override
    public final void onPlaybackStateChanged(AnalyticsListener.EventTime eventTime, int playbackState) {
        // End of clip is ignored while transitioning is set. With repeatMode 1, or on the last
        // clip, playback pauses and every renderer gets onPlaybackEnded instead of advancing.
        // In the transition preview (preparing) a clip ends into the next only through the
        // crossfade, so the preview stays on its pair until it restarts.
        if (playbackState == ExoPlayer.STATE_ENDED && !transitioning) {
            // Advances only if repeat is off and a next clip exists. For example, with 3 items and
            // currentIndex 1 it advances; at currentIndex 2 it falls to the pause branch.
            if (repeatMode != 1 && currentIndex + 1 < mediaItems.size() && (!preparing || crossfading)) {
                // The current clip ended: switch to the player holding the next clip
                activePlayer.setPlayWhenReady(false);
                // The finished player stops reporting to this controller, so its later state
                // changes cannot trigger another handoff.
                detachPlayer(activePlayer);
                activePlayer.clearVideoSurface();
                // Parity picks the player for the next index, which is the one that was idle and
                // already loaded with that clip.
                selectActivePlayer(currentIndex + 1);
                // The pre-increment moves currentIndex to the clip now playing, and nextIndex is
                // the one after it. From index 2, currentIndex becomes 3 and nextIndex becomes 4.
                int nextIndex = ++currentIndex + 1;
                // After the swap, the inactive player is the one whose clip just ended, so it is
                // free for nextIndex.
                ExoPlayer inactive = getInactivePlayer();
                if (!preparing && nextIndex < mediaItems.size()) {
                    // The idle player, nextIndex and 0 are handed to IndexedTask on the main
                    // looper instead of being handled inside this callback.
                    mainHandler.post(new IndexedTask(this, inactive, nextIndex, 0));
                }
                // During a crossfade the next player already has a surface, speed, volume and play
                // state from crossfadeSurface, so only the listener and seek parameters are
                // restored.
                if (crossfading) {
                    attachPlayer(activePlayer);
                    activePlayer.setSeekParameters(toResizeMode(resizeMode));
                    crossfading = false;
                } else {
                    // Without a crossfade the next player starts cold: it gets the output surface,
                    // starts from its default position, is silenced if muted, and is told to play.
                    surfaceIndex = 0;
                    activePlayer.clearVideoSurface();
                    attachPlayer(activePlayer);
                    activePlayer.setSeekParameters(toResizeMode(resizeMode));
                    activePlayer.setVideoSurface(outputSurface);
                    activePlayer.seekToDefaultPosition();
                    if (muted) {
                        activePlayer.setVolume(0.0F);
                    }
                    activePlayer.setPlayWhenReady(true);
                }
            } else {
                // Reached at the last clip or with repeat mode 1. Both players are paused and each
                // renderer is told that playback ended.
                pausePlayback();
                if (tracks != null) {
                    for (Renderer renderer : tracks) {
                        renderer.onPlaybackEnded();
                    }
                }
            }
        }

        // Every buffering event tries to report the index; notifyIndexChanged drops repeats, so
        // only a change of clip goes through.
        if (playbackState == ExoPlayer.STATE_BUFFERING && currentIndex < mediaItems.size()) {
            notifyIndexChanged(currentIndex);
        }

        // Only the first READY after a seek acts; clearing seekPending first keeps later READY
        // events from reporting again.
        if (playbackState == ExoPlayer.STATE_READY && seekPending) {
            seekPending = false;
            if (ready) {
                if (eventListener != null) {
                    eventListener.setTimestamp(currentIndex, pendingPositionUs);
                }
            }
            // nearEnd holds only on the last clip within 350 ms of its duration.
            nearEnd = currentIndex == mediaItems.size() - 1
                    && activePlayer.getCurrentPosition() >= activePlayer.getDuration() - 350L;
        }
    }

    @Override
    public final void onVideoSizeChanged(VideoSize videoSize) {
        // Each video size change recycles the track source when one is set.
        if (trackSource != null) {
            int width = videoSize.width;
            trackSource.recycle();
        }
    }

    /**
     * The callbacks from here to the end of the listener block satisfy the two listener interfaces
     * and do nothing. The exception is the analytics form of onRenderedFirstFrame.
     */
    @Override
    public final void onPlaybackSuppressionReasonChanged(int i) {}

    @Override
    public final void onRepeatModeChanged(int i) {}

    @Override
    public final void onPlayerStateChanged(AnalyticsListener.EventTime eventTime, boolean playWhenReady, int playbackState) {}

    @Override
    public final void onPlayWhenReadyChanged(AnalyticsListener.EventTime eventTime, boolean playWhenReady, int reason) {}

    @Override
    public final void onPlaybackSuppressionReasonChanged(AnalyticsListener.EventTime eventTime, int playbackSuppressionReason) {}

    @Override
    public final void onIsPlayingChanged(AnalyticsListener.EventTime eventTime, boolean isPlaying) {}

    @Override
    public final void onTimelineChanged(AnalyticsListener.EventTime eventTime, int reason) {}

    @Override
    public final void onMediaItemTransition(AnalyticsListener.EventTime eventTime, MediaItem mediaItem, int reason) {}

    @Override
    public final void onPositionDiscontinuity(AnalyticsListener.EventTime eventTime, int reason) {}

    @Override
    public final void onDroppedVideoFrames(AnalyticsListener.EventTime eventTime, int i, long elapsedMs) {}

    @Override
    public final void onPositionDiscontinuity(AnalyticsListener.EventTime eventTime, com.google.android.exoplayer2.Player.PositionInfo oldPosition, com.google.android.exoplayer2.Player.PositionInfo newPosition, int reason) {}

    @Override
    public final void onSeekStarted(AnalyticsListener.EventTime eventTime) {}

    @Override
    public final void onAudioSessionIdChanged(int i) {}

    @Override
    public final void onPlaybackParametersChanged(AnalyticsListener.EventTime eventTime, PlaybackParameters playbackParameters) {}

    @Override
    public final void onSeekBackIncrementChanged(AnalyticsListener.EventTime eventTime, long seekBackIncrementMs) {}

    @Override
    public final void onSeekForwardIncrementChanged(AnalyticsListener.EventTime eventTime, long seekForwardIncrementMs) {}

    /**
     * A new first frame reports the current index and updates the track source mask with
     * isNewItemStart false.
     */
    @Override
    public final void onRenderedFirstFrame(AnalyticsListener.EventTime eventTime, Object output, long renderTimeMs) {
        reportFirstFrame(false);
    }

    @Override
    public final void onDeviceInfoChanged(DeviceInfo mediaItem) {}

    @Override
    public final void onMaxSeekToPreviousPositionChanged(AnalyticsListener.EventTime eventTime, long maxSeekToPreviousPositionMs) {}

    @Override
    public final void onRepeatModeChanged(AnalyticsListener.EventTime eventTime, int repeatMode) {}

    @Override
    public final void onShuffleModeChanged(AnalyticsListener.EventTime eventTime, boolean shuffleModeEnabled) {}

    @Override
    public final void onIsLoadingChanged(AnalyticsListener.EventTime eventTime, boolean isLoading) {}

    @Override
    public final void onAvailableCommandsChanged(com.google.android.exoplayer2.Player.Commands event) {}

    @Override
    public final void onPositionDiscontinuity(com.google.android.exoplayer2.Player.PositionInfo oldPosition, com.google.android.exoplayer2.Player.PositionInfo newPosition, int reason) {}

    @Override
    public final void onPlaybackParametersChanged(PlaybackParameters params) {}

    @Override
    public final void onLoadingChanged(AnalyticsListener.EventTime eventTime, boolean isLoading) {}

    @Override
    public final void onAvailableCommandsChanged(AnalyticsListener.EventTime eventTime, com.google.android.exoplayer2.Player.Commands availableCommands) {}

    @Override
    public final void onPlayerErrorChanged(AnalyticsListener.EventTime eventTime, PlaybackException error) {}

    @Override
    public final void onTracksChanged(AnalyticsListener.EventTime eventTime, Tracks tracks) {}

    @Override
    public final void onIsLoadingChanged(boolean z) {}

    @Override
    public final void onTrackSelectionParametersChanged(AnalyticsListener.EventTime eventTime, TrackSelectionParameters trackSelectionParameters) {}

    @Override
    public final void onMediaMetadataChanged(AnalyticsListener.EventTime eventTime, MediaMetadata mediaMetadata) {}

    @Override
    public final void onPlaylistMetadataChanged(AnalyticsListener.EventTime eventTime, MediaMetadata playlistMetadata) {}

    @Override
    public final void onLoadStarted(AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {}

    /**
     * The listener form is empty; first-frame handling runs only through the analytics form.
     */
    @Override
    public final void onRenderedFirstFrame() {}

    @Override
    public final void onLoadCompleted(AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {}

    @Override
    public final void onLoadCanceled(AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {}

    @Override
    public final void onUpstreamDiscarded(AnalyticsListener.EventTime eventTime, MediaLoadData mediaLoadData) {}

    @Override
    public final void onPlayWhenReadyChanged(boolean z, int i) {}

    @Override
    public final void onMetadata(AnalyticsListener.EventTime eventTime, Metadata metadata) {}

    @Override
    public final void onCues(AnalyticsListener.EventTime eventTime, List cues) {}

    @Override
    public final void onBandwidthEstimate(AnalyticsListener.EventTime eventTime, int i, long l, long bitrateEstimate) {}

    @Override
    public final void onPlayerErrorChanged(PlaybackException error) {}

    @Override
    public final void onCues(AnalyticsListener.EventTime eventTime, CueGroup cueGroup) {}

    @Override
    public final void onAudioEnabled(AnalyticsListener.EventTime eventTime, DecoderCounters decoderCounters) {}

    @Override
    public final void onVolumeChanged(float f) {}

    @Override
    public final void onAudioDecoderInitialized(AnalyticsListener.EventTime eventTime, String decoderName, long initializedTimestampMs, long initializationDurationMs) {}

    @Override
    public final void onAudioDecoderInitialized(AnalyticsListener.EventTime eventTime, String decoderName, long initializationDurationMs) {}

    @Override
    public final void onTimelineChanged(Timeline timeline, int reason) {}

    @Override
    public final void onAudioInputFormatChanged(AnalyticsListener.EventTime eventTime, Format format, DecoderReuseEvaluation decoderReuseEvaluation) {}

    @Override
    public final void onAudioPositionAdvancing(AnalyticsListener.EventTime eventTime, long playoutStartSystemTimeMs) {}

    @Override
    public final void onEvents(com.google.android.exoplayer2.Player player, AnalyticsListener.Events events) {}

    @Override
    public final void onMediaMetadataChanged(MediaMetadata metadata) {}

    @Override
    public final void onTracksChanged(Tracks tracksInfo) {}

    @Override
    public final void onAudioUnderrun(AnalyticsListener.EventTime eventTime, int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {}

    @Override
    public final void onLoadError(AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData trackGroups, IOException loadError, boolean wasCanceled) {}

    @Override
    public final void onAudioDecoderReleased(AnalyticsListener.EventTime eventTime, String decoderName) {}

    /**
     * Empty in the listener form; clip ends and seek completion are handled only in the analytics
     * form, which receives the EventTime.
     */
    @Override
    public final void onPlaybackStateChanged(int i) {}

    @Override
    public final void onAudioDisabled(AnalyticsListener.EventTime eventTime, DecoderCounters decoderCounters) {}

    @Override
    public final void onAudioSessionIdChanged(AnalyticsListener.EventTime eventTime, int audioSessionId) {}

    @Override
    public final void onSurfaceSizeChanged(int i, int i2) {}

    @Override
    public final void onVideoSizeChanged(AnalyticsListener.EventTime eventTime, VideoSize videoSize) {}

    @Override
    public final void onAudioAttributesChanged(AnalyticsListener.EventTime eventTime, AudioAttributes audioAttributes) {}

    @Override
    public final void onSkipSilenceEnabledChanged(AnalyticsListener.EventTime eventTime, boolean skipSilenceEnabled) {}

    @Override
    public final void onIsPlayingChanged(boolean z) {}

    @Override
    public final void onTrackSelectionParametersChanged(TrackSelectionParameters parameters) {}

    @Override
    public final void onPlayerError(PlaybackException playerError) {}

    @Override
    public final void onMediaItemTransition(MediaItem mediaItem, int reason) {}

    @Override
    public final void onMetadata(Metadata metadata) {}

    @Override
    public final void onAudioSinkError(AnalyticsListener.EventTime eventTime, Exception audioSinkError) {}

    @Override
    public final void onAudioCodecError(AnalyticsListener.EventTime eventTime, Exception audioCodecError) {}

    @Override
    public final void onVolumeChanged(AnalyticsListener.EventTime eventTime, float volume) {}

    @Override
    public final void onDeviceInfoChanged(AnalyticsListener.EventTime eventTime, DeviceInfo deviceInfo) {}

    @Override
    public final void onShuffleModeEnabledChanged(boolean z) {}

    @Override
    public final void onDeviceVolumeChanged(AnalyticsListener.EventTime eventTime, int volume, boolean muted) {}

    @Override
    public final void onVideoEnabled(AnalyticsListener.EventTime eventTime, DecoderCounters decoderCounters) {}

    @Override
    public final void onVideoDecoderInitialized(AnalyticsListener.EventTime eventTime, String decoderName, long initializedTimestampMs, long initializationDurationMs) {}

    @Override
    public final void onCues(List list) {}

    @Override
    public final void onVideoDecoderInitialized(AnalyticsListener.EventTime eventTime, String decoderName, long initializationDurationMs) {}

    @Override
    public final void onVideoInputFormatChanged(AnalyticsListener.EventTime eventTime, Format format, DecoderReuseEvaluation decoderReuseEvaluation) {}

    @Override
    public final void onVideoDisabled(AnalyticsListener.EventTime eventTime, DecoderCounters audioAttributes) {}

    @Override
    public final void onVideoDecoderReleased(AnalyticsListener.EventTime eventTime, String decoderName) {}

    @Override
    public final void onDownstreamFormatChanged(AnalyticsListener.EventTime eventTime, MediaLoadData mediaLoadData) {}

    @Override
    public final void onVideoFrameProcessingOffset(AnalyticsListener.EventTime eventTime, long totalProcessingOffsetUs, int frameCount) {}

    @Override
    public final void onEvents(com.google.android.exoplayer2.Player player, com.google.android.exoplayer2.Player.Events commands) {}

    @Override
    public final void onVideoCodecError(AnalyticsListener.EventTime eventTime, Exception videoCodecError) {}

    @Override
    public final void onSurfaceSizeChanged(AnalyticsListener.EventTime eventTime, int width, int height) {}

    @Override
    public final void onDrmSessionAcquired(AnalyticsListener.EventTime eventTime) {}

    @Override
    public final void onDrmSessionAcquired(AnalyticsListener.EventTime eventTime, int state) {}

    @Override
    public final void onDrmKeysLoaded(AnalyticsListener.EventTime eventTime) {}

    @Override
    public final void onDrmSessionManagerError(AnalyticsListener.EventTime eventTime, Exception error) {}

    @Override
    public final void onPlayerError(AnalyticsListener.EventTime eventTime, PlaybackException error) {}

    @Override
    public final void onDrmKeysRestored(AnalyticsListener.EventTime eventTime) {}

    @Override
    public final void onPlaylistMetadataChanged(MediaMetadata mediaMetadata) {}

    @Override
    public final void onDrmKeysRemoved(AnalyticsListener.EventTime eventTime) {}

    @Override
    public final void onDeviceVolumeChanged(int i, boolean z) {}

    @Override
    public final void onDrmSessionReleased(AnalyticsListener.EventTime eventTime) {}

    @Override
    public final void onCues(CueGroup cues) {}

    @Override
    public final void onPlayerStateChanged(boolean z, int i) {}

    @Override
    public final void onSkipSilenceEnabledChanged(boolean z) {}

    @Override
    public final void onPlayerReleased(AnalyticsListener.EventTime eventTime) {}

    @Override
    public final void onAudioInputFormatChanged(AnalyticsListener.EventTime eventTime, Format format) {}

    /**
     * Besides the index report, the mask flag is true only while playback was requested and the
     * last seek has not yet reached READY.
     */
    public final void reportFirstFrame(boolean isNewItemStart) {
        notifyIndexChanged(currentIndex);

        if (trackSource != null) {
            trackSource.setMask(playWhenReady && seekPending, isNewItemStart);
        }
    }

    /**
     * An index at or past the end loads nothing, so preloading after the last clip (index == size)
     * leaves the idle player as it was.
     */
    public final void preloadNext(int index) {
        if (index >= mediaItems.size()) {
            return;
        }

        ExoPlayer inactive = getInactivePlayer();
        // The idle player is paused, detached from this controller and stripped of its surface and
        // items before the new clip is prepared, so it neither draws nor raises end events.
        inactive.setPlayWhenReady(false);
        inactive.removeListener(this);
        inactive.removeAnalyticsListener(this);
        inactive.clearVideoSurface();
        inactive.clearMediaItems();

        prepareItemOnPlayer(inactive, index);

        inactive.seekToDefaultPosition();
    }

    /** Adds a listener for playback events. */
    public final void addListener(RangeListener listener) {
        if (listener == null) {
            return;
        }

        for (RangeListener obj : listeners) {
            if (obj.equals(listener)) {
                return;
            }
        }
        listeners.add(listener);
    }

    /**
     * Updates the clip window at the specified position; when a second item is
     * given, it is inserted right after that position.
     */
    public final void insertMediaItems(int index, MediaClip... items) {
        if (!isReady() || index < 0 || index >= mediaItems.size()) {
            return;
        }

        if (items.length <= 1 || items[0] == null || items[1] == null) {
            if (items[0] != null) {
                updateMediaItemWindow(index, items[0].startMs, items[0].endMs);
            }
            return;
        }

        addMediaItem(index + 1, items[1], false);
        updateMediaItemWindow(index, items[0].startMs, items[0].endMs);
    }

    /**
     * Inserts at the same index in clips, mediaItems and clipWindows to keep the three lists
     * aligned, and makes the new clip current. Both players are cleared, and playback starts from
     * the clip only when startPlayback is true.
     */
    public final void addMediaItem(int index, MediaClip item, boolean startPlayback) {
        transitioning = true;
        clips.add(index, item);
        mediaItems.add(index, toComposition(item));
        clipWindows.add(index, new ClipWindow());
        currentIndex = index;

        resetAndPrepare(index, startPlayback);
    }

    /**
     * An index outside the list is ignored. Otherwise the stored clip's times are changed and its
     * MediaItem is rebuilt, then the seek to the clip start reloads both players so the new times
     * take effect.
     */
    public final void updateMediaItemWindow(int index, long startMs, long endMs) {
        if (!isReady() || index < 0 || index >= mediaItems.size()) {
            return;
        }

        MediaClip clip = clips.get(index);
        clip.startMs = startMs;
        clip.endMs = endMs;

        mediaItems.set(index, toComposition(clip));
        seekToItemStart(index);
    }

    /**
     * Builds a whole-list position from the clipped length of every earlier item plus the active
     * player's position. For example, earlier clips spanning 0–4000 and 1000–3000 give 4000 + 2000
     * = 6000, and adding a current position of 500 gives 6500.
     */
    public final void reportProgress() {
        long offset = 0;
        for (int i = 0; i < currentIndex; i++) {
            MediaItem item = mediaItems.get(i);
            offset += item.clippingConfiguration.endPositionMs - item.clippingConfiguration.startPositionMs;
        }

        long position = offset + getCurrentPosition();
        // Each listener in pendingClips receives the combined position; a null or empty list skips
        // this step.
        ArrayList<PositionListener> list = pendingClips;

        if (list != null && list.size() > 0) {
            for (PositionListener obj : list) {
                obj.onPosition(position, pendingDiscontinuity);
            }
        }

        // After the position report, every registered renderer is told that playback started.
        if (tracks != null) {
            for (int i = 0; i < tracks.size(); i++) {
                tracks.get(i).onPlaybackStarted();
            }
        }

        pendingDiscontinuity = false;
    }

    /**
     * Ignored before construction has finished. transitioning is set so that end events raised
     * while the players are cleared do not advance the list.
     */
    public final void setMediaItems(@NonNull List<MediaClip> media) {
        if (!ready) {
            return;
        }

        transitioning = true;
        // Any crossfade in progress is abandoned with the old list.
        crossfading = false;
        // The new items start a fresh sequence, so the next index report goes through.
        lastReportedIndex = -1;
        // The previous items and windows are cleared before the new list reference is adopted;
        // the previously held clips list itself is left untouched. An empty list leaves isReady
        // false, so nothing is prepared.
        mediaItems.clear();
        clipWindows.clear();
        // From here on, the caller's list object is the controller's clip list, so clearMediaItems
        // and addMediaItem change that same list.
        clips = media;

        for (MediaClip clip : media) {
            mediaItems.add(toComposition(clip));
            clipWindows.add(new ClipWindow());
        }

        // A non-empty list is reset and played from its first clip.
        if (isReady()) {
            resetAndPrepare(0, true);
        }
    }

    /**
     * Clears the clip list in place, and with it the list last passed to setMediaItems, along with
     * both derived lists. The players themselves are not touched.
     */
    public final void clearMediaItems() {
        if (clips != null) {
            clips.clear();
        }

        mediaItems.clear();
        clipWindows.clear();
    }

    public final void prepareItemOnPlayer(ExoPlayer player, int index) {
        MediaClip item = clips.get(index);
        MediaItem window = mediaItems.get(index);

        // A player that is not idle is stopped before the new item is set. The clip's stored
        // volume and speed are applied every time.
        if (player.getPlaybackState() != ExoPlayer.STATE_IDLE) {
            player.stop();
        }

        player.setVolume(item.volume);
        player.setPlaybackParameters(new PlaybackParameters(item.speed));

        ((BasePlayer) player).setMediaItem(window);
        player.prepare();
    }

    /**
     * Each player that is not already idle is paused and stopped, whether or not it is the active
     * one.
     */
    public final void stopIdlePlayers() {
        if (playerA.getPlaybackState() != ExoPlayer.STATE_IDLE) {
            playerA.setPlayWhenReady(false);
            playerA.stop();
        }

        if (playerB.getPlaybackState() != ExoPlayer.STATE_IDLE) {
            playerB.setPlayWhenReady(false);
            playerB.stop();
        }
    }

    /**
     * The order matters. The players are switched and cleared first, then the target clip is
     * prepared on the new active player with a PlaybackEventListener carrying positionUs, and last
     * the following clip is loaded onto the other player. Each call adds another
     * PlaybackEventListener to the active player.
     */
    public final void seekToItem(int index, long positionUs) {
        switchToIndex(index);
        nearEnd = false;

        activePlayer.addAnalyticsListener(new PlaybackEventListener(this, positionUs));
        prepareItemOnPlayer(activePlayer, index);

        preloadNext(index + 1);
    }

    /**
     * Clears the old active player, then clears the newly selected one as well. When both indices
     * have the same parity, for example from 2 to 4, both blocks work on playerA. The new active
     * player keeps outputSurface but is left detached from this controller.
     */
    public final void switchToIndex(int index) {
        currentIndex = index;

        activePlayer.setPlayWhenReady(false);
        detachPlayer(activePlayer);
        activePlayer.clearVideoSurface();
        activePlayer.clearMediaItems();

        selectActivePlayer(currentIndex);

        detachPlayer(activePlayer);
        activePlayer.setPlayWhenReady(false);
        activePlayer.clearVideoSurface();
        activePlayer.clearMediaItems();
        activePlayer.setSeekParameters(toResizeMode(resizeMode));
        activePlayer.setVideoSurface(outputSurface);
    }

    /**
     * Values other than 0 and 1 are ignored and leave the previous mode.
     */
    public final void setRepeatMode(int mode) {
        switch (mode) {
            case 0:
                repeatMode = 0;
                return;
            case 1:
                repeatMode = 1;
                return;
            default:
        }
    }

    /**
     * Seeks playback within a clip.
     *
     * @param index Clip index to seek
     * @param positionUs Position within the clip
     * @param playWhenReady Whether playback should start after seeking
     */
    public final void seekToPosition(int index, long positionUs, boolean playWhenReady) {
        if (!isReady()) {
            return;
        }

        // The clip's clipping start is added to the requested position. For example, a clip
        // starting at 2000 and a position of 500 give 2500.
        long actualPositionUs = mediaItems.get(index).clippingConfiguration.startPositionMs + positionUs;
        pendingPositionUs = actualPositionUs;
        seekPending = true;
        this.playWhenReady = playWhenReady;

        // The player that holds the target clip follows from parity, the same rule
        // selectActivePlayer uses.
        ExoPlayer targetPlayer = (index % 2 != 0) ? playerB : playerA;

        // If the target sits on the player being faded in, the fade is undone before the seek.
        if (crossfading && targetPlayer.equals(getInactivePlayer())) {
            detachPlayer(getInactivePlayer());
            resetFadeState();
        }

        // A different clip needs the full rebuild; the window handling below applies only to seeks
        // inside the current clip.
        if (currentIndex != index) {
            seekToItem(index, positionUs);
            return;
        }

        activePlayer.clearVideoSurface();
        activePlayer.setSeekParameters(toResizeMode(resizeMode));
        activePlayer.setVideoSurface(outputSurface);

        // Position 0 goes to the default position instead of an explicit seek to 0.
        if (positionUs != 0) {
            activePlayer.seekTo(positionUs);
        } else {
            activePlayer.seekToDefaultPosition();
        }

        float speed = getPlaybackSpeed();
        long inPointUs = clipWindows.get(currentIndex).startUs;
        long outPointUs = clipWindows.get(currentIndex).endUs;
        ExoPlayer inactive = getInactivePlayer();

        // A window of 0 to 0 means none is set, and the inactive player is left untouched.
        if (inPointUs == 0 && outPointUs == inPointUs) {
            return;
        }

        // Outside the clip window, the inactive player is stopped with setPlayWhenReady(false)
        // and seekToDefaultPosition instead of being positioned.
        if (actualPositionUs < inPointUs || actualPositionUs > outPointUs) {
            BasePlayer basePlayer = (BasePlayer) inactive;
            basePlayer.setPlayWhenReady(false);
            basePlayer.seekToDefaultPosition();
            return;
        }

        // Position of the inactive player relative to the window start, scaled by speed
        long offsetFromInPointUs = (long) ((actualPositionUs - inPointUs) / speed);

        // During a crossfade the inactive player keeps the surface crossfadeSurface gave it.
        if (!crossfading) {
            inactive.setVideoSurface(defaultSurface);
        }

        ((BasePlayer) inactive).seekTo(Math.max(offsetFromInPointUs, 0));
    }

    /** Gets the total number of media items in the playlist. */
    public final int getItemCount() {
        return mediaItems.size();
    }

    /**
     * Compares by reference equality, so the result is always the other of the two players.
     */
    public final ExoPlayer getInactivePlayer() {
        if (activePlayer.equals(playerA)) {
            return playerB;
        }

        return playerA;
    }

    /**
     * Sets the speed and volume applied to the inactive player during a crossfade.
     * Values within 0.01 of 1 are treated as 1.
     */
    public final void setVolumes(float leftValue, float rightValue) {
        leftVolume = Math.abs(1.f - leftValue) <= 0.01 ? 1.F : leftValue;
        rightVolume = Math.abs(1.f - rightValue) <= 0.01 ? 1.F : rightValue;
    }

    /** Pauses both players and notifies the renderers. */
    public final void pausePlayback() {
        if (!isReady()) {
            return;
        }

        playing = false;
        transitioning = true;
        playerA.setPlayWhenReady(false);
        playerB.setPlayWhenReady(false);

        if (tracks != null) {
            for (Renderer frameListener : tracks) {
                frameListener.onPlaybackPaused();
            }
        }
    }

    /** Gets the playback speed of the active player. */
    public final float getPlaybackSpeed() {
        if (!isReady()) {
            return 0.0F;
        }

        return activePlayer.getPlaybackParameters().speed;
    }

    /** Gets the current playback position of the active player. */
    public final long getCurrentPosition() {
        if (!isReady()) {
            return 0;
        }

        return activePlayer.getCurrentPosition();
    }

    /** Crossfades between player surfaces during transitions. */
    public final void crossfadeSurface(boolean play) {
        if (!isReady()) {
            return;
        }

        ExoPlayer inactive = getInactivePlayer();

        inactive.clearVideoSurface();

        if (surfaceIndex == 0) {
            surfaceIndex = 1;
            inactive.setVideoSurface(defaultSurface);
        } else {
            surfaceIndex = 0;
            inactive.setVideoSurface(outputSurface);
        }

        inactive.setPlaybackParameters(new PlaybackParameters(leftVolume));

        if (!muted) {
            inactive.setVolume(rightVolume);
        } else {
            inactive.setVolume(0.F);
        }

        crossfading = true;

        if (play && playing) {
            inactive.setPlayWhenReady(true);
        }
    }

    /** Stops the inactive player and ends the crossfade. */
    public final void resetFadeState() {
        if (!isReady()) {
            return;
        }

        crossfading = false;
        ExoPlayer player = getInactivePlayer();

        ((BasePlayer) player).setPlayWhenReady(false);

        player.clearVideoSurface();
        surfaceIndex = 0;
    }

    /**
     * A seek to position 0 of the clip, which rebuilds both players.
     */
    public final void seekToItemStart(int index) {
        seekToItem(index, 0L);
    }

    /** Handles the presentation time of a rendered frame. */
    public final void onRenderTimeUs(long presentationTimeUs) {
        long eventPositionMs = TimeUnit.MICROSECONDS.toMillis(presentationTimeUs);

        if (!crossfading) {
            notifyIndexChanged(currentIndex);
        }

        // While a seek is pending, the pending position is snapped to a rendered time within 100
        // of it. For example, a pending 2000 and a frame at 2040 give 2040.
        if (seekPending && Math.abs(eventPositionMs - pendingPositionUs) <= 100L) {
            pendingPositionUs = eventPositionMs;
        }

        long inPointUs = clipWindows.get(currentIndex).startUs;
        // A paused crossfade whose frame lies before a non-zero window start is ended.
        if (inPointUs > 0 && !playing && crossfading && eventPositionMs < inPointUs) {
            crossfading = false;
            resetFadeState();
        }
    }

    /**
     * Sets the window of the clip at the specified index.
     *
     * @param index Clip index to adjust
     * @param startTimeUs Window start
     * @param endTimeUs Window end
     */
    public final void setClipWindow(int index, long startTimeUs, long endTimeUs) {
        if (!isReady()) {
            return;
        }

        synchronized (this) {
            clipWindows.get(index).startUs = startTimeUs;
            clipWindows.get(index).endUs = endTimeUs;
        }
    }

    /** Whether the controller is ready and has media items. */
    public final boolean isReady() {
        return ready && mediaItems.size() > 0;
    }

    /**
     * Both players drop their items and pause, and the adapter is reset. The players are loaded
     * again only when play is true; otherwise they stay empty until the next seek.
     */
    public final void resetAndPrepare(int index, boolean play) {
        playerA.setPlayWhenReady(false);
        playerA.clearMediaItems();
        playerB.setPlayWhenReady(false);
        playerB.clearMediaItems();

        if (sourceListener != null) {
            ((ControllerAdapter) sourceListener).reset();
        }

        if (play) {
            seekToItemStart(index);
        }
    }

    /**
     * Even index goes to playerA and odd to playerB; index 0 therefore always starts on playerA.
     */
    public final void selectActivePlayer(int index) {
        if (index % 2 == 0) {
            activePlayer = playerA;
        } else {
            activePlayer = playerB;
        }
    }

    /** Adds a renderer callback. */
    public final void addFrameListener(Renderer renderer) {
        if (renderer != null) {
            if (tracks == null) {
                tracks = new ArrayList<>();
            }

            tracks.add(renderer);
        }
    }

    /** Removes a renderer callback. */
    public final void removeFrameListener(Renderer renderer) {
        if (tracks == null || renderer == null) {
            return;
        }

        tracks.remove(renderer);
    }

    /**
     * The counterpart of attachPlayer; the per-player ErrorListener stays registered.
     */
    public final void detachPlayer(ExoPlayer player) {
        // Unregister this controller from the player's listeners
        player.removeListener(this);
        // Unregister this controller from the player's analytics listeners
        player.removeAnalyticsListener(this);
    }

    /**
     * Called at a clip handoff so that the new active player's end and ready events reach this
     * controller.
     */
    public final void attachPlayer(ExoPlayer player) {
        player.addListener(this);
        player.addAnalyticsListener(this);
    }

    /** Removes a listener for playback events. */
    public final void removeListener(RangeListener listener) {
        if (listener == null) {
            return;
        }

        for (RangeListener obj : listeners) {
            if (obj.equals(listener)) {
                listeners.remove(listener);
                return;
            }
        }
    }

    /**
     * Drops repeats of the last index. For example, two buffering events at clip 3 give one
     * report, and a later report of clip 4 goes through.
     */
    public final void notifyIndexChanged(int index) {
        if (sourceListener == null || index == lastReportedIndex) {
            return;
        }

        lastReportedIndex = index;

        ControllerAdapter controller = (ControllerAdapter) sourceListener;

        // The UI index toggle is skipped while the player view's fast seek is enabled.
        if (controller.controller.uiState != null && !controller.controller.playerView.enableFastSeek) {
            controller.controller.uiState.onToggleIndex(index);
        }

        // Unless that player's repeat mode is 1, the clip's speed and volume from the session
        // helper are applied through it.
        if (controller.controller.player != null && controller.controller.player.repeatMode != 1) {
            float speed = controller.controller.sessionHelper.getClip(index).speedRate;
            controller.controller.player.setPlaybackSpeed(speed);

            float volume = controller.controller.sessionHelper.getClip(index).volume;
            controller.controller.player.setVolume(volume);
        }
    }

    /**
     * Both players are built the same way. The allocator is trimmed on reset, the size threshold
     * is not overridden by the time threshold, decoder fallback is on, and each player pauses at
     * the end of its media item.
     */
    public final ExoPlayer createPlayer(Context context) {
        DefaultAllocator allocator = new DefaultAllocator(true, C.DEFAULT_BUFFER_SEGMENT_SIZE);
        DefaultLoadControl loadControl = new DefaultLoadControl.Builder().setAllocator(allocator).setPrioritizeTimeOverSizeThresholds(false).build();
        DefaultRenderersFactory renderersFactory = new VideoRendererFactory(context);
        renderersFactory.setEnableDecoderFallback(true);
        ExoPlayer.Builder builder = new ExoPlayer.Builder(context, renderersFactory);
        builder.setPauseAtEndOfMediaItems(true);
        builder.setLoadControl(loadControl);
        return builder.build();
    }

}
