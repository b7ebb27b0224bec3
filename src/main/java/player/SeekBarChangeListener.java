package player;

import android.widget.SeekBar;

/**
 * Seeks the file picker's preview player when the user drags a music row's seek bar, which counts
 * whole seconds.
 */
public final class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser && CacheCleaner.mediaPlayer != null) {
            CacheCleaner.mediaPlayer.seekTo(progress * 1000);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
