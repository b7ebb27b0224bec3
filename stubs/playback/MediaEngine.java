// Stand-in for internals of ExoPlayer's ExoPlayerImpl (com.google.android.exoplayer2.ExoPlayerImpl): its private isPlaying(PlaybackInfo), its media metadata and its ComponentListener.
package playback;

import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.Player;

/**
 * The player's current media metadata, and the rule that decides whether a state is playing.
 */
public final class MediaEngine {
    /** A static setting that listeners read; 0 by default. */
    public static int mode;
    public MediaMetadata metadata = MediaMetadata.EMPTY;

    /** Playing means ready, asked to play, and not suppressed. */
    public static boolean isPlaying(PlaybackState state) {
        return state.playbackState == Player.STATE_READY && state.playWhenReady && state.playbackSuppressionReason == Player.PLAYBACK_SUPPRESSION_REASON_NONE;
    }

    /**
     * The listener that the engine registers on its parts; outer is the engine it reports to.
     */
    public static final class EngineListener {
        public final MediaEngine outer;

        public EngineListener(MediaEngine outer) {
            this.outer = outer;
        }
    }
}
