package app.editor2;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public final class TouchAlphaListener implements View.OnTouchListener {
    public final ImageView imageView;

    public TouchAlphaListener(ImageView imageView) {
        this.imageView = imageView;
    }

    /**
     * Dims the icon on ACTION_DOWN and restores it on ACTION_UP or ACTION_CANCEL. Returning false
     * lets the click listener still fire.
     */
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case 0:
                imageView.setAlpha(0.5F);
                break;
            case 1:
            case 3:
                imageView.setAlpha(1.0F);
        }

        return false;
    }
}
