/*
 * Runnable that runs a deferred activity step chosen by kind. Kind 0 processes the activity's
 * intent. Any other kind enables play, hides and clicks the close button, then queues a play
 * click.
 */
package app.editor3;

import android.view.View;

import com.galdafen.addmusictovideo.activities.core.MainActivity;

public final class ViewUpdateTask implements Runnable {
    public final int kind;
    public final MainActivity activity;

    public ViewUpdateTask(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                MainActivity a = activity;
                a.processIntent();
                break;
            }
            default: {
                MainActivity a = activity;
                a.playButton.setEnabled(true);
                a.editPanel.closeButton.setVisibility(View.GONE);
                a.editPanel.closeButton.performClick();
                // The MainActivityTask of kind 2 clicks play from the view's queue, so it runs
                // after this click has been handled.
                a.editPanel.closeButton.post(new MainActivityTask(a, 2));
                break;
            }
        }
    }
}
