/*
 * Drives the panel's volume slider. Dragging pauses playback and shows a percentage label, and
 * releasing writes the volume to the audio track.
 */
package app.ralletia;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.SeekBar;

@SuppressWarnings("deprecation")
public final class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final RalleTiaPanel controller;

    public ProgressSeekListener(RalleTiaPanel controller) {
        this.controller = controller;
    }

    @Override
    @SuppressWarnings("deprecation")
    @SuppressLint("SetTextI18n")
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // The bar's progress is divided by 3000, e.g. 1500 / 3000 = 0.5, shown as 50%.
            float currentValue = (float) progress / 3000;
            controller.seekbarTimeText.setText((int) (currentValue * 100.0F) + "%");
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public final void onStartTrackingTouch(SeekBar seekBar) {
        controller.pauseAll();
        controller.seekbarTimeText.setVisibility(View.VISIBLE);
    }

    @Override
    @SuppressWarnings("deprecation")
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // Volume uses the same ratio, so 1500 gives 0.5; it is applied only on release, not while
        // dragging.
        controller.audioTrack.volume = (float) seekBar.getProgress() / 3000;
        controller.seekbarTimeText.setVisibility(View.INVISIBLE);
    }
}
