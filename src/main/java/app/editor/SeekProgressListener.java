package app.editor;

import android.widget.SeekBar;

import app.playback2.DualPlayerController;

/**
 * SeekBar.OnSeekBarChangeListener for the transition duration.
 * - Change: stop the preview.
 * - Release: if the selected duration changed, recompute the start offset,
 *   update the player's clip window and re-apply the transition.
 */
public final class SeekProgressListener implements SeekBar.OnSeekBarChangeListener {

    public final TransitionController owner;

    public SeekProgressListener(TransitionController owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Any change, user or programmatic, stops the preview.
        owner.stopPreview();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Progress counts whole seconds from 1: progress 0 gives 1000 ms, 2 gives 3000 ms.
        long selectedDuration = (seekBar.getProgress() + 1) * 1000;
        // Releasing on the same duration does nothing.
        if (owner.currentSegment.interval != selectedDuration) {
            // The offset comes from the new duration before interval is updated.
            owner.currentSegment.timestamp = owner.computeOffset(selectedDuration);
            owner.currentSegment.interval = selectedDuration;
            DualPlayerController dual = owner.player.player;
            int activePlayer = owner.trackIndex;
            long start = owner.currentSegment.timestamp;
            // The window end scales the duration by speedRate: 2000 ms at 1.5 gives start + 3000.
            dual.setClipWindow(activePlayer, start, (long) (selectedDuration * owner.project.speedRate + start));
            owner.applyChanges(false, true, true);
        }
    }
}
