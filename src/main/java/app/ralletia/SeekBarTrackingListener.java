/*
 * Links seek bar drags to the player. Touching the bar clicks shareLayout while the player is
 * playing and flags seeking, and releasing seeks to the bar's progress.
 */
package app.ralletia;

import android.widget.SeekBar;

public final class SeekBarTrackingListener implements SeekBar.OnSeekBarChangeListener {

    public final PlayerController owner;

    public SeekBarTrackingListener(PlayerController owner) {
        this.owner = owner;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        // While the player is playing, shareLayout is clicked before seeking is flagged.
        if (owner.player != null && owner.player.isPlaying()) {
            owner.shareLayout.performClick();
        }
        owner.seeking = true;
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // Without a known duration the release does nothing, and seeking stays true.
        if (owner.durationMs > 0L) {
            // Progress is in milliseconds, since the bar's max was set to durationMs.
            long seekTo = seekBar.getProgress();
            owner.player.seekTo(seekTo);
            owner.seeking = false;
            owner.updatePosition((int) seekTo);
        }
    }
}
