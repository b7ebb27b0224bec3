/*
 * Lightly dims a view to 0.8 opacity while it is pressed and restores full opacity on release or
 * cancel.
 */
package app.ui.action;

import android.view.MotionEvent;
import android.view.View;

public final class SoftFadeOnTouchListener implements View.OnTouchListener {

    public final View view;

    public SoftFadeOnTouchListener(View view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                view.setAlpha(0.8f);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                view.setAlpha(1.0f);
                break;
        }
        // Returning false leaves the event unconsumed, so click handling still runs; moves leave
        // alpha unchanged.
        return false;
    }
}
