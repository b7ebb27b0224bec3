/*
 * Keeps a PlayerController in step with the player's playback state. The first STATE_READY, while
 * durationMs is still 0, fills in the duration, the seek bar range and the time text; STATE_ENDED
 * rewinds to the start and resets the controls. Both paths go through updatePosition and
 * resetProgress, so the time text and the seek bar move together. Most other listener callbacks
 * have empty bodies.
 */
package app.ralletia;

import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.text.CueGroup;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.video.VideoSize;

import com.galdafen.addmusictovideo.R;

import app.filter2.MediaUtils;

import java.util.List;

@SuppressWarnings("deprecation")
public final class PlayerStateListener implements Player.Listener {
    public final PlayerController controller;

    /**
     * Holds the controller whose player, seek bar and texts the state callbacks update.
     */
    public PlayerStateListener(PlayerController controller) {
        this.controller = controller;
    }

    @Override
    public final void onPlaybackStateChanged(int state) {
        // Setup runs only while durationMs is 0, so later STATE_READY reports don't reset the seek bar
        // or time text.
        if (state == Player.STATE_READY) {
            if (controller.durationMs == 0) {
                // getDuration is in milliseconds, the same unit the seek bar and positions use
                // here, so each bar step is one millisecond of playback.
                controller.durationMs = controller.player.getDuration();
                // e.g. a 90,000 ms clip gives a bar running from 0 to 90000.
                controller.seekBar.setMax((int) controller.durationMs);
                // Formatted once and reused by every later updatePosition call as the right half
                // of the time text.
                controller.durationText = MediaUtils.formatDurationClock(controller.durationMs);
                // Position 0 posts the first full time text, with the start time shown over the
                // duration.
                controller.updatePosition(0);
                // The bar is set to 0 separately, since updatePosition does not touch it.
                PlayerController.resetProgress(controller);
            }
        }
        // STATE_ENDED returns everything to the start: no play when ready, seek to 0, position and
        // seek bar at 0, and the share-play icon set.
        if (state == Player.STATE_ENDED) {
            // Clearing play-when-ready before seeking keeps the player from starting again at 0
            // once it is ready.
            controller.player.setPlayWhenReady(false);
            // The player itself returns to the start, so the next play begins there.
            controller.player.seekTo(0L);
            // The time text and the atomic progress drop back to 0 to match.
            controller.updatePosition(0);
            PlayerController.resetProgress(controller);
            controller.sharePlayButton.setImageResource(R.drawable.ic_share_play);
        }
    }

    @Override
    public final void onPlayerError(PlaybackException error) {
        if (error.errorCode == PlaybackException.ERROR_CODE_IO_FILE_NOT_FOUND) {
            controller.handler.post(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }

    /**
     * The following overrides have empty bodies; this listener ignores these events.
     */
    @Override
    public final void onPlaybackSuppressionReasonChanged(int value) {}

    @Override
    public final void onRepeatModeChanged(int value) {}

    @Override
    public final void onAudioSessionIdChanged(int value) {}

    @Override
    public final void onDeviceInfoChanged(DeviceInfo info) {}

    @Override
    public final void onAvailableCommandsChanged(com.google.android.exoplayer2.Player.Commands commands) {}

    @Override
    public final void onPositionDiscontinuity(com.google.android.exoplayer2.Player.PositionInfo oldPosition, com.google.android.exoplayer2.Player.PositionInfo newPosition, int reason) {}

    @Override
    public final void onPlaybackParametersChanged(PlaybackParameters parameters) {}

    @Override
    public final void onIsLoadingChanged(boolean flag) {}

    @Override
    public final void onRenderedFirstFrame() {}

    @Override
    public final void onPlayWhenReadyChanged(boolean flag, int value) {}

    @Override
    public final void onPlayerErrorChanged(PlaybackException error) {}

    @Override
    public final void onVolumeChanged(float value) {}

    @Override
    public final void onTimelineChanged(Timeline timeline, int reason) {}

    @Override
    public final void onMediaMetadataChanged(MediaMetadata metadata) {}

    @Override
    public final void onTracksChanged(Tracks tracks) {}

    @Override
    public final void onVideoSizeChanged(VideoSize size) {}

    @Override
    public final void onSurfaceSizeChanged(int width, int height) {}

    @Override
    public final void onIsPlayingChanged(boolean flag) {}

    @Override
    public final void onTrackSelectionParametersChanged(TrackSelectionParameters parameters) {}

    @Override
    public final void onMediaItemTransition(MediaItem item, int reason) {}

    @Override
    public final void onMetadata(Metadata metadata) {}

    @Override
    public final void onShuffleModeEnabledChanged(boolean flag) {}

    @Override
    public final void onCues(List list) {}

    @Override
    public final void onEvents(com.google.android.exoplayer2.Player player, com.google.android.exoplayer2.Player.Events events) {}

    @Override
    public final void onPlaylistMetadataChanged(MediaMetadata mediaMetadata) {}

    @Override
    public final void onDeviceVolumeChanged(int value, boolean flag) {}

    @Override
    public final void onCues(CueGroup cues) {}

    /**
     * Older combined state callback, ignored; state changes are handled in onPlaybackStateChanged.
     */
    @Override
    public final void onPlayerStateChanged(boolean flag, int value) {}

    @Override
    public final void onSkipSilenceEnabledChanged(boolean flag) {}

}
