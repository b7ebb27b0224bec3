package app.editor;

import android.view.MotionEvent;
import android.view.View;

/**
 * Halves the view's alpha on press. ACTION_UP or ACTION_CANCEL restores it. Returning false lets
 * clicks still fire.
 */
public final class AlphaTouchListener implements View.OnTouchListener {
    public final View view;

    public AlphaTouchListener(View view) {
        this.view = view;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        if (action != MotionEvent.ACTION_DOWN) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                view.setAlpha(1.0f);
            }

        } else {
            view.setAlpha(0.5f);
        }
        return false;
    }
}
