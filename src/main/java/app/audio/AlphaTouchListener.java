package app.audio;

import android.view.MotionEvent;
import android.view.View;

public final class AlphaTouchListener implements View.OnTouchListener {

    public final AudioTrackController controller;

    public AlphaTouchListener(AudioTrackController controller) {
        this.controller = controller;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // The fade view is dimmed to half alpha while pressed. Only down, up and cancel change it.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                controller.fadeView.setAlpha(0.5f);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                controller.fadeView.setAlpha(1f);
                break;
        }
        // Returning false leaves the event unconsumed, so the view still gets its own click
        // handling.
        return false;
    }
}
