/*
 * Dims a target view to half opacity while a touch is held, and restores full opacity on release
 * or cancel.
 */
package app.dialog;

import android.view.MotionEvent;
import android.view.View;

public final class AlphaTouchListener implements View.OnTouchListener {
    public final View target;
    public AlphaTouchListener(View target) {
        this.target = target;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                target.setAlpha(0.5f);
            break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                target.setAlpha(1.0f);
            break;
            }
        }

        // Returning false leaves the event unconsumed, so the view's own click handling still
        // runs.
        return false;
    }
}
