/*
 * Keeps the seek bar's floating label over the touch point, clamped to the range from thumbOffset
 * to the bar's width minus thumbOffset.
 */
package app.ralletia;

import android.view.MotionEvent;
import android.view.View;

public final class ThumbTouchListener implements View.OnTouchListener {
    public final RalleTiaPanel controller;

    public ThumbTouchListener(RalleTiaPanel controller) {
        this.controller = controller;
    }

    @Override
    @SuppressWarnings("deprecation")
    public final boolean onTouch(View v, MotionEvent event) {
        int offset = controller.seekBar.getThumbOffset();

        float x;
        if (event.getX() <= controller.seekBar.getThumbOffset()) {
            x = controller.seekBar.getThumbOffset();
        } else if (event.getX() >= (controller.seekBar.getWidth() - offset)){
            x = controller.seekBar.getWidth() - offset;
        } else {
            x = event.getX();
        }

        // The label's x is the clamped x minus half the offset, e.g. width 500, offset 20 and a
        // touch at 495 give 480 and a label at 470.
        controller.seekbarTimeText.setX(x - ((float) offset / 2) );

        // Returning false leaves the touch for the seek bar to handle.
        return false;
    }
}
