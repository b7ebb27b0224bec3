package app.playback2;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;

/**
 * Player listener added when the preview restarts from the first clip: once the re-prepared
 * player is ready it removes itself, mutes the player if the controller is muted, and starts
 * playback.
 */
public final class PlaybackRestartTask implements Player.Listener {
    public final DualPlayerController owner;

    public PlaybackRestartTask(DualPlayerController owner) {
        this.owner = owner;
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        if (playbackState != Player.STATE_READY) {
            return;
        }
        ExoPlayer player = owner.activePlayer;
        player.removeListener(this);
        owner.attachPlayer(player);
        if (owner.muted) {
            player.setVolume(0.0f);
        }
        player.setPlayWhenReady(true);
        owner.playing = true;
    }
}
