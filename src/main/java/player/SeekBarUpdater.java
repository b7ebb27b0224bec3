package player;

import android.media.MediaPlayer;
import android.os.Handler;
import android.widget.SeekBar;

/**
 * Moves a music row's seek bar with the preview player, in whole seconds, once a second. It stops
 * once CacheCleaner no longer holds the player it started with.
 */
public final class SeekBarUpdater implements Runnable {
    public final SeekBar seekBar;
    public final Handler handler;
    public final MediaPlayer player;

    public SeekBarUpdater(SeekBar seekBar, Handler handler) {
        this.seekBar = seekBar;
        this.handler = handler;
        this.player = CacheCleaner.mediaPlayer;
    }

    @Override
    public void run() {
        if (player == null || CacheCleaner.mediaPlayer != player) {
            return;
        }
        seekBar.setProgress(player.getCurrentPosition() / 1000);
        handler.postDelayed(this, 1000);
    }
}
