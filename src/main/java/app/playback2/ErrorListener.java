/*
 * Reacts to one kind of playback failure, a failed runtime check, by posting a runnable to the
 * main thread that is built from the player given at construction. The player reference is the
 * only state, fixed for the listener's life, and is handed to every runnable posted. Each matching
 * error posts its own runnable, so two such errors in a row queue two runnables. All other error
 * codes and all other analytics events are accepted and dropped, so the listener has no effect
 * unless that one error code occurs.
 */
package app.playback2;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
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
 * Listener holding one ExoPlayer. Only onPlayerError has a body, and every other AnalyticsListener
 * callback is an empty override.
 */
public final class ErrorListener implements AnalyticsListener {

   /**
    * Final and set once in the constructor. The runnable posted from onPlayerError is built from
    * this reference.
    */
   public final ExoPlayer player;

   /**
    * The player is stored as passed, with no null check, so whatever value is given here is
    * exactly what every later posted runnable receives.
    */
   public ErrorListener(ExoPlayer player) {
      this.player = player;
   }

   /**
    * The error code is compared for exact equality, so any other code returns at once without
    * posting anything; eventTime is never read.
    */
   @Override
   public final void onPlayerError(AnalyticsListener.EventTime eventTime, PlaybackException error) {
      // ERROR_CODE_FAILED_RUNTIME_CHECK is handled by posting to the main thread.
      if (error.errorCode == PlaybackException.ERROR_CODE_FAILED_RUNTIME_CHECK) {
         // A new Handler on the main Looper is created for each matching error. The runnable
         // therefore runs on the main thread whichever thread delivered the callback, and only
         // after onPlayerError has returned.
         Handler handler = (new Handler(Looper.getMainLooper()));
         // Copying the field into a local changes nothing here because player is final; the
         // runnable receives the same reference either way.
         ExoPlayer target = this.player;
         // The value 3 is passed through unchanged together with the player. Nothing in this class
         // keeps or removes the posted runnable, so once queued it stays queued until the main
         // Looper reaches it.
         handler.post(new androidx.core.widget.c_2(target, 3));
      }

   }

   /**
    * Empty like every override below except onPlayerError; because the class already implements
    * the whole interface, filling in any of these bodies needs no other change to the class.
    */
   @Override
   public final void onVideoDisabled(AnalyticsListener.EventTime eventTime, DecoderCounters info) {
   }

   @Override
   public final void onPlayWhenReadyChanged(AnalyticsListener.EventTime eventTime, boolean playWhenReady, int reason) {
   }

   @Override
   public final void onSurfaceSizeChanged(AnalyticsListener.EventTime eventTime, int width, int height) {
   }

   @Override
   public final void onDeviceVolumeChanged(AnalyticsListener.EventTime eventTime, int volume, boolean muted) {
   }

   @Override
   public final void onSeekBackIncrementChanged(AnalyticsListener.EventTime eventTime, long seekBackIncrementMs) {
   }

   @Override
   public final void onAudioDisabled(AnalyticsListener.EventTime eventTime, DecoderCounters decoderCounters) {
   }

   @Override
   public final void onRepeatModeChanged(AnalyticsListener.EventTime eventTime, int repeatMode) {
   }

   @Override
   public final void onAudioDecoderReleased(AnalyticsListener.EventTime eventTime, String decoderName) {
   }

   /**
    * Both onCues overloads, this list form and the CueGroup form further down, are empty, so cues
    * are ignored whichever one the library invokes.
    */
   @Override
   public final void onCues(AnalyticsListener.EventTime eventTime, List cues) {
   }

   /**
    * Both position-discontinuity overloads are empty, so seeks and automatic transitions never
    * reach the error handling.
    */
   @Override
   public final void onPositionDiscontinuity(AnalyticsListener.EventTime eventTime, int reason) {
   }

   @Override
   public final void onAudioUnderrun(AnalyticsListener.EventTime eventTime, int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {
   }

   @Override
   public final void onPositionDiscontinuity(AnalyticsListener.EventTime eventTime, com.google.android.exoplayer2.Player.PositionInfo oldPosition, com.google.android.exoplayer2.Player.PositionInfo newPosition, int reason) {
   }

   @Override
   public final void onVideoInputFormatChanged(AnalyticsListener.EventTime eventTime, Format format, DecoderReuseEvaluation decoderReuseEvaluation) {
   }

   /**
    * onLoadingChanged and onIsLoadingChanged are both empty, so loading state is ignored under
    * either name.
    */
   @Override
   public final void onLoadingChanged(AnalyticsListener.EventTime eventTime, boolean isLoading) {
   }

   @Override
   public final void onIsPlayingChanged(AnalyticsListener.EventTime eventTime, boolean isPlaying) {
   }

   /**
    * Both onDrmSessionAcquired overloads, with and without the state argument, are empty.
    */
   @Override
   public final void onDrmSessionAcquired(AnalyticsListener.EventTime eventTime) {
   }

   @Override
   public final void onMediaMetadataChanged(AnalyticsListener.EventTime eventTime, MediaMetadata mediaMetadata) {
   }

   /**
    * Every decoder-initialized overload, video and audio in two forms each, is empty; none of them
    * feed the runtime-check branch.
    */
   @Override
   public final void onVideoDecoderInitialized(AnalyticsListener.EventTime eventTime, String decoderName, long initializedTimestampMs, long initializationDurationMs) {
   }

   /**
    * onPlayerStateChanged and onPlaybackStateChanged are both empty, so the player dropping to the
    * idle state after an error triggers nothing here; only the error-code path posts work.
    */
   @Override
   public final void onPlayerStateChanged(AnalyticsListener.EventTime eventTime, boolean playWhenReady, int playbackState) {
   }

   @Override
   public final void onAudioEnabled(AnalyticsListener.EventTime eventTime, DecoderCounters decoderCounters) {
   }

   @Override
   public final void onDrmKeysLoaded(AnalyticsListener.EventTime eventTime) {
   }

   @Override
   public final void onVideoDecoderInitialized(AnalyticsListener.EventTime eventTime, String decoderName, long initializationDurationMs) {
   }

   @Override
   public final void onLoadCanceled(AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
   }

   @Override
   public final void onMaxSeekToPreviousPositionChanged(AnalyticsListener.EventTime eventTime, long maxSeekToPreviousPositionMs) {
   }

   @Override
   public final void onSkipSilenceEnabledChanged(AnalyticsListener.EventTime eventTime, boolean skipSilenceEnabled) {
   }

   @Override
   public final void onDeviceInfoChanged(AnalyticsListener.EventTime eventTime, DeviceInfo deviceInfo) {
   }

   /**
    * Both onAudioInputFormatChanged overloads are empty, as is the video one.
    */
   @Override
   public final void onAudioInputFormatChanged(AnalyticsListener.EventTime eventTime, Format format, DecoderReuseEvaluation decoderReuseEvaluation) {
   }

   @Override
   public final void onTrackSelectionParametersChanged(AnalyticsListener.EventTime eventTime, TrackSelectionParameters trackSelectionParameters) {
   }

   @Override
   public final void onTimelineChanged(AnalyticsListener.EventTime eventTime, int reason) {
   }

   /**
    * Errors are acted on only in onPlayerError; this companion callback, which also reports an
    * error being cleared, does nothing, so clearing an error cancels nothing already posted.
    */
   @Override
   public final void onPlayerErrorChanged(AnalyticsListener.EventTime eventTime, PlaybackException error) {
   }

   @Override
   public final void onPlaybackParametersChanged(AnalyticsListener.EventTime eventTime, PlaybackParameters playbackParameters) {
   }

   @Override
   public final void onAudioDecoderInitialized(AnalyticsListener.EventTime eventTime, String decoderName, long initializationDurationMs) {
   }

   /**
    * Codec, audio-sink and DRM-manager errors arrive through their own callbacks, all empty here;
    * they reach the runtime-check branch only if the player also raises them as a
    * PlaybackException through onPlayerError.
    */
   @Override
   public final void onAudioCodecError(AnalyticsListener.EventTime eventTime, Exception audioCodecError) {
   }

   @Override
   public final void onDrmSessionReleased(AnalyticsListener.EventTime eventTime) {
   }

   @Override
   public final void onAudioDecoderInitialized(AnalyticsListener.EventTime eventTime, String decoderName, long initializedTimestampMs, long initializationDurationMs) {
   }

   @Override
   public final void onDroppedVideoFrames(AnalyticsListener.EventTime eventTime, int value, long elapsedMs) {
   }

   @Override
   public final void onBandwidthEstimate(AnalyticsListener.EventTime eventTime, int value, long longValue, long bitrateEstimate) {
   }

   @Override
   public final void onTracksChanged(AnalyticsListener.EventTime eventTime, Tracks tracks) {
   }

   @Override
   public final void onVideoCodecError(AnalyticsListener.EventTime eventTime, Exception videoCodecError) {
   }

   @Override
   public final void onPlaylistMetadataChanged(AnalyticsListener.EventTime eventTime, MediaMetadata playlistMetadata) {
   }

   @Override
   public final void onVideoSizeChanged(AnalyticsListener.EventTime eventTime, VideoSize value) {
   }

   @Override
   public final void onVideoDecoderReleased(AnalyticsListener.EventTime eventTime, String decoderName) {
   }

   @Override
   public final void onVideoEnabled(AnalyticsListener.EventTime eventTime, DecoderCounters decoderCounters) {
   }

   @Override
   public final void onSeekForwardIncrementChanged(AnalyticsListener.EventTime eventTime, long seekForwardIncrementMs) {
   }

   @Override
   public final void onAudioSinkError(AnalyticsListener.EventTime eventTime, Exception audioSinkError) {
   }

   @Override
   public final void onUpstreamDiscarded(AnalyticsListener.EventTime eventTime, MediaLoadData mediaLoadData) {
   }

   @Override
   public final void onDrmSessionManagerError(AnalyticsListener.EventTime eventTime, Exception error) {
   }

   @Override
   public final void onVideoFrameProcessingOffset(AnalyticsListener.EventTime eventTime, long totalProcessingOffsetUs, int frameCount) {
   }

   @Override
   public final void onDownstreamFormatChanged(AnalyticsListener.EventTime eventTime, MediaLoadData data) {
   }

   @Override
   public final void onAudioAttributesChanged(AnalyticsListener.EventTime eventTime, AudioAttributes audioAttributes) {
   }

   @Override
   public final void onSeekStarted(AnalyticsListener.EventTime eventTime) {
   }

   @Override
   public final void onAudioSessionIdChanged(AnalyticsListener.EventTime eventTime, int audioSessionId) {
   }

   @Override
   public final void onDrmSessionAcquired(AnalyticsListener.EventTime eventTime, int state) {
   }

   @Override
   public final void onMediaItemTransition(AnalyticsListener.EventTime eventTime, MediaItem mediaItem, int reason) {
   }

   @Override
   public final void onAudioInputFormatChanged(AnalyticsListener.EventTime eventTime, Format format) {
   }

   @Override
   public final void onMetadata(AnalyticsListener.EventTime eventTime, Metadata metadata) {
   }

   /**
    * Load errors are ignored as well; a load failure posts nothing unless it surfaces through
    * onPlayerError with the matching code.
    */
   @Override
   public final void onLoadError(AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData data, IOException loadError, boolean wasCanceled) {
   }

   @Override
   public final void onIsLoadingChanged(AnalyticsListener.EventTime eventTime, boolean isLoading) {
   }

   @Override
   public final void onDrmKeysRemoved(AnalyticsListener.EventTime eventTime) {
   }

   @Override
   public final void onAudioPositionAdvancing(AnalyticsListener.EventTime eventTime, long playoutStartSystemTimeMs) {
   }

   /**
    * Release of the player is not observed, so a runnable already posted by onPlayerError stays
    * queued on the main thread after release.
    */
   @Override
   public final void onPlayerReleased(AnalyticsListener.EventTime eventTime) {
   }

   @Override
   public final void onVolumeChanged(AnalyticsListener.EventTime eventTime, float volume) {
   }

   @Override
   public final void onLoadCompleted(AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
   }

   @Override
   public final void onLoadStarted(AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
   }

   @Override
   public final void onPlaybackStateChanged(AnalyticsListener.EventTime eventTime, int state) {
   }

   @Override
   public final void onRenderedFirstFrame(AnalyticsListener.EventTime eventTime, Object output, long renderTimeMs) {
   }

   @Override
   public final void onAvailableCommandsChanged(AnalyticsListener.EventTime eventTime, com.google.android.exoplayer2.Player.Commands availableCommands) {
   }

   /**
    * onEvents, which the library calls after the individual callbacks of a batch, is also empty,
    * so no error handling happens at the batch level.
    */
   @Override
   public final void onEvents(com.google.android.exoplayer2.Player player, AnalyticsListener.Events events) {
   }

   @Override
   public final void onPlaybackSuppressionReasonChanged(AnalyticsListener.EventTime eventTime, int playbackSuppressionReason) {
   }

   @Override
   public final void onShuffleModeChanged(AnalyticsListener.EventTime eventTime, boolean shuffleModeEnabled) {
   }

   @Override
   public final void onCues(AnalyticsListener.EventTime eventTime, CueGroup cueGroup) {
   }

   @Override
   public final void onDrmKeysRestored(AnalyticsListener.EventTime eventTime) {
   }
}
