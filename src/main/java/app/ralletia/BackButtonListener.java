/*
 * Passes a click on the screen's back button to its activity's onBackPressed, the same method the
 * system back key calls.
 */
package app.ralletia;

import android.view.View;

@SuppressWarnings("deprecation")
public final class BackButtonListener implements View.OnClickListener {
    public final VideoScreen screen;

    public BackButtonListener(VideoScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.activity.onBackPressed();
    }
}
