package app.editor;

import android.view.MotionEvent;
import android.view.View;

/**
 * Pair -> Two views
 */
public final class PairAlphaTouchListener2 implements View.OnTouchListener {
    public final View first;
    public final View second;

    public PairAlphaTouchListener2(View first, View second) {
        this.first = first;
        this.second = second;
    }

    /**
     * Dims both views on press and restores both on ACTION_UP or ACTION_CANCEL. Returning
     * false keeps the touched view's click handling.
     */
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        if (action != MotionEvent.ACTION_DOWN) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                first.setAlpha(1.0f);
                second.setAlpha(1.0f);
            }

        } else {
            first.setAlpha(0.5f);
            second.setAlpha(0.5f);
        }
        return false;
    }
}
