/*
 * One-shot analytics listener that hands a player over to its DualPlayerController. On the first
 * STATE_READY, it detaches itself and attaches the controller as both Player.Listener and
 * AnalyticsListener. It then either seeks to the start position or, when none is set, reports the
 * controller's pending seek through its eventListener. A first rendered frame is reported to the
 * controller only when there is no start position. Every other callback of the interface is
 * implemented empty.
 */
package app.playback2;

import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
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
import com.google.android.exoplayer2.video.VideoSize;

import java.io.IOException;
import java.util.List;

/**
 * Listener that seeks to the start position once the player is ready.
 */
final public class PlaybackEventListener implements AnalyticsListener {
    /**
     * Controller whose activePlayer this listener is attached to, and which takes over that
     * player's events at STATE_READY.
     */
    public final DualPlayerController owner;
    /**
     * Zero or less means no seek at STATE_READY, and then the controller's pending seek, if any,
     * is reported instead.
     */
    final public long startPositionUs;

    public PlaybackEventListener(DualPlayerController owner, long startPositionUs) {
        this.owner = owner;
        this.startPositionUs = startPositionUs;
    }

    /**
     * A positive start position suppresses this report, so reportFirstFrame(false) runs only for a
     * player meant to start at its beginning.
     */
    @Override
    public final void onRenderedFirstFrame(AnalyticsListener.EventTime eventTime, Object output, long renderTimeMs) {
        if (startPositionUs <= 0)
            owner.reportFirstFrame(false);
    }

    /**
     * Acts on at most one STATE_READY, because the listener detaches itself in the same step.
     * Later states go to the controller instead.
     */
    @Override
    public final void onPlaybackStateChanged(AnalyticsListener.EventTime eventTime, int state) {
        // Only STATE_READY acts; every other state is ignored.
        if (state == Player.STATE_READY) {
            // seek to starting position after the player is ready
            owner.activePlayer.removeAnalyticsListener(this);
            // The controller is attached before the seek, so the events the seek produces reach
            // it. This listener is already removed and sees none of them.
            owner.activePlayer.addListener(owner);
            owner.activePlayer.addAnalyticsListener(owner);

            if (startPositionUs > 0)
                owner.activePlayer.seekTo(startPositionUs);
            else {
                // there's a pending seek request, let's notify the caller
                if (owner.seekPending) {
                    // The flag is cleared even when the controller is not ready or has no
                    // eventListener, so such a pending seek is dropped rather than reported later.
                    owner.seekPending = false;
                    // only notify while the controller is ready
                    if (owner.ready) {
                        // Reports the controller's current index and pending position, not this
                        // listener's start position.
                        if (owner.eventListener != null)
                            owner.eventListener.setTimestamp(owner.currentIndex, owner.pendingPositionUs);
                    }
                }
            }
        }
    }

    /**
     * Combined older form of the state callbacks. Because it is empty, STATE_READY is acted on
     * only through onPlaybackStateChanged.
     */
    @Override
    public final void onPlayerStateChanged(AnalyticsListener.EventTime eventTime, boolean playWhenReady, int playbackState) {
    }

    /**
     * Play and pause changes have no part in the hand-over; only the playback state decides it.
     */
    @Override
    public final void onPlayWhenReadyChanged(AnalyticsListener.EventTime eventTime, boolean playWhenReady, int reason) {
    }

    @Override
    public final void onPlaybackSuppressionReasonChanged(AnalyticsListener.EventTime eventTime, int playbackSuppressionReason) {
    }

    @Override
    public final void onIsPlayingChanged(AnalyticsListener.EventTime eventTime, boolean isPlaying) {
    }

    /**
     * Timeline changes are ignored. The start seek applies to whatever item is current when the
     * player becomes ready.
     */
    @Override
    public final void onTimelineChanged(AnalyticsListener.EventTime eventTime, int reason) {
    }

    @Override
    public final void onMediaItemTransition(AnalyticsListener.EventTime eventTime, MediaItem mediaItem, int reason) {
    }

    /**
     * Reason-only overload of the discontinuity callback, empty like the fuller overload below.
     */
    @Override
    public final void onPositionDiscontinuity(AnalyticsListener.EventTime eventTime, int reason) {
    }

    @Override
    public final void onDroppedVideoFrames(AnalyticsListener.EventTime eventTime, int value, long elapsedMs) {
    }

    /**
     * A discontinuity from the start seek goes to the controller, which is attached before seekTo
     * is called.
     */
    @Override
    public final void onPositionDiscontinuity(AnalyticsListener.EventTime eventTime, com.google.android.exoplayer2.Player.PositionInfo oldPosition, com.google.android.exoplayer2.Player.PositionInfo newPosition, int reason) {
    }

    /**
     * Never sees the start-position seek, because the listener has removed itself before seekTo
     * runs.
     */
    @Override
    public final void onSeekStarted(AnalyticsListener.EventTime eventTime) {
    }

    @Override
    public final void onPlaybackParametersChanged(AnalyticsListener.EventTime eventTime, PlaybackParameters playbackParameters) {
    }

    @Override
    public final void onSeekBackIncrementChanged(AnalyticsListener.EventTime eventTime, long seekBackIncrementMs) {
    }

    @Override
    public final void onSeekForwardIncrementChanged(AnalyticsListener.EventTime eventTime, long seekForwardIncrementMs) {
    }

    @Override
    public final void onMaxSeekToPreviousPositionChanged(AnalyticsListener.EventTime eventTime, long maxSeekToPreviousPositionMs) {
    }

    @Override
    public final void onRepeatModeChanged(AnalyticsListener.EventTime eventTime, int repeatMode) {
    }

    @Override
    public final void onShuffleModeChanged(AnalyticsListener.EventTime eventTime, boolean shuffleModeEnabled) {
    }

    @Override
    public final void onIsLoadingChanged(AnalyticsListener.EventTime eventTime, boolean isLoading) {
    }

    /**
     * Older form of onIsLoadingChanged; both are empty, so loading state never affects the
     * hand-over.
     */
    @Override
    public final void onLoadingChanged(AnalyticsListener.EventTime eventTime, boolean isLoading) {
    }

    @Override
    public final void onAvailableCommandsChanged(AnalyticsListener.EventTime eventTime, com.google.android.exoplayer2.Player.Commands availableCommands) {
    }

    /**
     * A player that fails before STATE_READY keeps this listener attached, and the controller is
     * never added.
     */
    @Override
    public final void onPlayerErrorChanged(AnalyticsListener.EventTime eventTime, PlaybackException error) {
    }

    @Override
    public final void onTracksChanged(AnalyticsListener.EventTime eventTime, Tracks tracks) {
    }

    @Override
    public final void onTrackSelectionParametersChanged(AnalyticsListener.EventTime eventTime, TrackSelectionParameters trackSelectionParameters) {
    }

    @Override
    public final void onMediaMetadataChanged(AnalyticsListener.EventTime eventTime, MediaMetadata mediaMetadata) {
    }

    @Override
    public final void onPlaylistMetadataChanged(AnalyticsListener.EventTime eventTime, MediaMetadata playlistMetadata) {
    }

    @Override
    public final void onLoadStarted(AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
    }

    @Override
    public final void onLoadCompleted(AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
    }

    @Override
    public final void onLoadCanceled(AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
    }

    @Override
    public final void onUpstreamDiscarded(AnalyticsListener.EventTime eventTime, MediaLoadData mediaLoadData) {
    }

    @Override
    public final void onMetadata(AnalyticsListener.EventTime eventTime, Metadata metadata) {
    }

    /**
     * List form of the cue callback; the CueGroup form below is empty as well.
     */
    @Override
    public final void onCues(AnalyticsListener.EventTime eventTime, List cues) {
    }

    @Override
    public final void onBandwidthEstimate(AnalyticsListener.EventTime eventTime, int count, long time, long bitrateEstimate) {
    }

    @Override
    public final void onCues(AnalyticsListener.EventTime eventTime, CueGroup cueGroup) {
    }

    @Override
    public final void onAudioEnabled(AnalyticsListener.EventTime eventTime, DecoderCounters decoderCounters) {
    }

    @Override
    public final void onAudioDecoderInitialized(AnalyticsListener.EventTime eventTime, String decoderName, long initializedTimestampMs, long initializationDurationMs) {
    }

    /**
     * Overload without the initialized timestamp, empty like the four-argument form above.
     */
    @Override
    public final void onAudioDecoderInitialized(AnalyticsListener.EventTime eventTime, String decoderName, long initializationDurationMs) {
    }

    @Override
    public final void onAudioInputFormatChanged(AnalyticsListener.EventTime eventTime, Format format, DecoderReuseEvaluation decoderReuseEvaluation) {
    }

    @Override
    public final void onAudioPositionAdvancing(AnalyticsListener.EventTime eventTime, long playoutStartSystemTimeMs) {
    }

    /**
     * Batched delivery of the same events. It is empty, so nothing handled above runs twice.
     */
    @Override
    public final void onEvents(com.google.android.exoplayer2.Player player, AnalyticsListener.Events events) {
    }

    @Override
    public final void onAudioUnderrun(AnalyticsListener.EventTime eventTime, int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {
    }

    @Override
    public final void onLoadError(AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData data, IOException loadError, boolean wasCanceled) {
    }

    @Override
    public final void onAudioDecoderReleased(AnalyticsListener.EventTime eventTime, String decoderName) {
    }

    @Override
    public final void onAudioDisabled(AnalyticsListener.EventTime eventTime, DecoderCounters decoderCounters) {
    }

    @Override
    public final void onAudioSessionIdChanged(AnalyticsListener.EventTime eventTime, int audioSessionId) {
    }

    @Override
    public final void onVideoSizeChanged(AnalyticsListener.EventTime eventTime, VideoSize value) {
    }

    @Override
    public final void onAudioAttributesChanged(AnalyticsListener.EventTime eventTime, AudioAttributes audioAttributes) {
    }

    @Override
    public final void onSkipSilenceEnabledChanged(AnalyticsListener.EventTime eventTime, boolean skipSilenceEnabled) {
    }

    @Override
    public final void onAudioSinkError(AnalyticsListener.EventTime eventTime, Exception audioSinkError) {
    }

    @Override
    public final void onAudioCodecError(AnalyticsListener.EventTime eventTime, Exception audioCodecError) {
    }

    @Override
    public final void onVolumeChanged(AnalyticsListener.EventTime eventTime, float volume) {
    }

    @Override
    public final void onDeviceInfoChanged(AnalyticsListener.EventTime eventTime, DeviceInfo deviceInfo) {
    }

    @Override
    public final void onDeviceVolumeChanged(AnalyticsListener.EventTime eventTime, int volume, boolean muted) {
    }

    @Override
    public final void onVideoEnabled(AnalyticsListener.EventTime eventTime, DecoderCounters decoderCounters) {
    }

    @Override
    public final void onVideoDecoderInitialized(AnalyticsListener.EventTime eventTime, String decoderName, long initializedTimestampMs, long initializationDurationMs) {
    }

    /**
     * Overload without the initialized timestamp, empty like the four-argument form above it.
     */
    @Override
    public final void onVideoDecoderInitialized(AnalyticsListener.EventTime eventTime, String decoderName, long initializationDurationMs) {
    }

    @Override
    public final void onVideoInputFormatChanged(AnalyticsListener.EventTime eventTime, Format format, DecoderReuseEvaluation decoderReuseEvaluation) {
    }

    @Override
    public final void onVideoDisabled(AnalyticsListener.EventTime eventTime, DecoderCounters counters) {
    }

    @Override
    public final void onVideoDecoderReleased(AnalyticsListener.EventTime eventTime, String decoderName) {
    }

    @Override
    public final void onDownstreamFormatChanged(AnalyticsListener.EventTime eventTime, MediaLoadData data) {
    }

    @Override
    public final void onVideoFrameProcessingOffset(AnalyticsListener.EventTime eventTime, long totalProcessingOffsetUs, int frameCount) {
    }

    @Override
    public final void onVideoCodecError(AnalyticsListener.EventTime eventTime, Exception videoCodecError) {
    }

    @Override
    public final void onSurfaceSizeChanged(AnalyticsListener.EventTime eventTime, int width, int height) {
    }

    @Override
    public final void onDrmSessionAcquired(AnalyticsListener.EventTime eventTime) {
    }

    /**
     * Overload carrying the DRM session state; both DRM acquisition overloads are ignored.
     */
    @Override
    public final void onDrmSessionAcquired(AnalyticsListener.EventTime eventTime, int state) {
    }

    @Override
    public final void onDrmKeysLoaded(AnalyticsListener.EventTime eventTime) {
    }

    @Override
    public final void onDrmSessionManagerError(AnalyticsListener.EventTime eventTime, Exception error) {
    }

    /**
     * Errors are not handled here, so a failed player never reaches the STATE_READY hand-over.
     */
    @Override
    public final void onPlayerError(AnalyticsListener.EventTime eventTime, PlaybackException value) {
    }

    @Override
    public final void onDrmKeysRestored(AnalyticsListener.EventTime eventTime) {
    }

    @Override
    public final void onDrmKeysRemoved(AnalyticsListener.EventTime eventTime) {
    }

    @Override
    public final void onDrmSessionReleased(AnalyticsListener.EventTime eventTime) {
    }

    /**
     * If the player is released before STATE_READY, the start seek and the pending-seek report
     * never happen.
     */
    @Override
    public final void onPlayerReleased(AnalyticsListener.EventTime eventTime) {
    }

    /**
     * Overload without a DecoderReuseEvaluation, empty like the three-argument form.
     */
    @Override
    public final void onAudioInputFormatChanged(AnalyticsListener.EventTime eventTime, Format format) {
    }
}
