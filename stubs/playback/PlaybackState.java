// Stand-in for ExoPlayer's package-private PlaybackInfo (com.google.android.exoplayer2.PlaybackInfo): the part of it that tells whether the player is playing.
package playback;

/**
 * The state a player is in: its Player.STATE_* value, whether it should play when ready, and the
 * reason playback is suppressed (0 for none).
 */
public final class PlaybackState {
    public final int playbackState;
    public final boolean playWhenReady;
    public final int playbackSuppressionReason;

    public PlaybackState(int playbackState, boolean playWhenReady, int playbackSuppressionReason) {
        this.playbackState = playbackState;
        this.playWhenReady = playWhenReady;
        this.playbackSuppressionReason = playbackSuppressionReason;
    }
}
