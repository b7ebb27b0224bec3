package app.editor;

import android.view.MotionEvent;
import android.view.View;

import java.util.Objects;

/**
 * Touch listener covering two cases:
 *  - kind == 0 — Equalizer panel: moves the value label so it follows the
 *    touch on the band seek bar.
 *  - any other kind — Crop controller: a quick tap (under 150 ms) is
 *    treated as a click.
 * Both return false so the touch is not consumed.
 */
public final class TouchHandler implements View.OnTouchListener {
    public final int kind;
    public final Object target;

    public TouchHandler(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (kind) {
            case 0 -> {
                EqualizerPanel panel = (EqualizerPanel) target;
                int offsetPx = panel.bandSeekBar.getThumbOffset();
                float x;
                // Clamps x to [thumbOffset, width - thumbOffset] so the label stays over the
                // track; e.g. width 500 and offset 20 give [20, 480].
                boolean atStart = event.getX() <= panel.bandSeekBar.getThumbOffset();
                if (atStart) {
                    x = panel.bandSeekBar.getThumbOffset();
                } else if (event.getX() >= panel.bandSeekBar.getWidth() - offsetPx) {
                    x = panel.bandSeekBar.getWidth() - offsetPx;
                } else {
                    x = event.getX();
                }
                // The offset is subtracted again, so the label moves between 0 and width - 2 *
                // offset.
                panel.valueText.setX(x - offsetPx);
                return false;
            }
            default -> {
                CropController crop = (CropController) target;
                Objects.requireNonNull(crop);
                switch (event.getAction()) {
                    // ACTION_DOWN (0) stores its event time in crop.duration.
                    case 0 -> crop.duration = event.getEventTime();
                    case 1 -> {
                        // ACTION_UP (1) within 150 ms of the down counts as a tap.
                        if (event.getEventTime() - crop.duration < 150L) {
                            crop.gpuView.performClick();
                        }
                    }
                }
                return false;
            }
        }
    }
}
