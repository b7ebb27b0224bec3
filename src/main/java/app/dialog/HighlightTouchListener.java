/*
 * Shows pressed feedback on the view it was built with: ACTION_DOWN (0) sets the active
 * background, ACTION_UP (1) or ACTION_CANCEL sets the inactive one, and moves change nothing.
 */
package app.dialog;

import android.view.MotionEvent;
import android.view.View;

import com.galdafen.addmusictovideo.R;

public final class HighlightTouchListener implements View.OnTouchListener {
    public final View view;

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        int inputEvent = event.getAction();
        if (inputEvent != 0) {
            if (inputEvent == 1 || inputEvent == MotionEvent.ACTION_CANCEL) {
               this.view.setBackgroundResource(R.drawable.slide_inactive_bg);
            }
        } else {
           this.view.setBackgroundResource(R.drawable.slide_active_bg);
        }
        // Returning false leaves the event unconsumed, so clicks on the view still fire.
        return false;
    }

   
    public HighlightTouchListener(View view) {
         this.view = view;
    }
}
