package app.landing;

import android.view.MotionEvent;
import android.view.View;

/** Temporary view alpha adjustment on touch. */
public final class PressAlphaTouchListener implements View.OnTouchListener {

    public final View view;

    public PressAlphaTouchListener(View view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Dims the view to half opacity while pressed and restores full opacity on
                // release or cancel; other actions leave alpha unchanged.
                view.setAlpha(0.5f);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                view.setAlpha(1.0f);
                break;
        }
        return false; // MUST return false so clicks still work
    }
}
