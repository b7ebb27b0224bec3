/*
 * Pauses preview playback when the user starts dragging the seek bar and, on release, applies the
 * final position to the owner's label and its progress listener. Intermediate progress changes are
 * ignored.
 */
package app.player;

import android.widget.SeekBar;

public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final PlaybackControls owner;

    public SeekBarListener(PlaybackControls owner) {
        this.owner = owner;
    }


    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        VideoPreviewController session = owner.session;
        if (session != null) {
            session.pausePlayback();
        }
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // With no progress listener set, releasing the bar changes nothing, not even the time
        // label.
        if (owner.progressListener != null) {
            owner.onPositionChanged(seekBar.getProgress());
            owner.progressListener.onPositionChanged(seekBar.getProgress());
        }
    }
}
