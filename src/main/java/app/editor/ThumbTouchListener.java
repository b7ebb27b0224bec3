/*
 * Keeps the panel's value label over the touch point on the two-sided seek bar. The touch x is
 * clamped to thumbOffset..width-thumbOffset, and the label's left edge is placed half a thumb
 * offset before it. Returning false leaves the touch to the seek bar. For example, with width 500
 * and offset 40, x 10 clamps to 40, putting the label at 20, and x 480 clamps to 460, putting it
 * at 440.
 */
package app.editor;

import android.view.MotionEvent;
import android.view.View;

import com.galdafen.addmusictovideo.views.customseekbars.BothSidedSeekBar;

import java.util.Objects;

public final class ThumbTouchListener implements View.OnTouchListener {
    public final EffectPanel panel;
    public final BothSidedSeekBar seekBar;

    public ThumbTouchListener(EffectPanel panel, BothSidedSeekBar seekBar) {
        this.panel = panel;
        this.seekBar = seekBar;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        EffectPanel e = this.panel;
        BothSidedSeekBar seekBar = this.seekBar;

        Objects.requireNonNull(e);

        int offset = seekBar.getThumbOffset();
        float newX;

        if (event.getX() <= seekBar.getThumbOffset()) {
            int offset2 = seekBar.getThumbOffset();
            newX = offset2;
        } else  {
            if (!(event.getX() >= seekBar.getWidth() - offset)) {
                newX = event.getX();
            } else {
                int widthMinus = seekBar.getWidth() - offset;
                newX = widthMinus;
            }
        }

        float centerOffset = offset / 2.0f;
        // Adjust timeLabel X-position so its center aligns near the touch point
        float finalX = newX - centerOffset;

        e.timeLabel.setX(finalX);
        return false;
    }
}
