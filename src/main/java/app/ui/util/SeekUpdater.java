package app.ui.util;

import android.media.MediaPlayer;
import android.os.Handler;
import android.widget.SeekBar;

import app.velvetec.MediaFilters;

/**
 * Moves the seek bar of the playing music row along with the shared preview player, ten times a
 * second, until that player is released or stops.
 */
public final class SeekUpdater implements Runnable {
    public static final long INTERVAL_MS = 100L;

    public final SeekBar seekBar;
    public final Handler handler;

    public SeekUpdater(SeekBar seekBar, Handler handler) {
        this.seekBar = seekBar;
        this.handler = handler;
    }

    @Override
    public void run() {
        MediaPlayer player = MediaFilters.mediaPlayer;
        if (player == null) {
            return;
        }
        try {
            if (!player.isPlaying()) {
                return;
            }
            seekBar.setProgress(player.getCurrentPosition());
        } catch (IllegalStateException e) {
            // The player was released between the check and the call.
            return;
        }
        handler.postDelayed(this, INTERVAL_MS);
    }
}
