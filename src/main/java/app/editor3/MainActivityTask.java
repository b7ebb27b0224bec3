/*
 * Runnable that runs one small deferred step on the main activity, chosen by kind: reveal the
 * fragments without a check (0), reveal them only when allowed (1), or click the play button (any
 * other value).
 */
package app.editor3;

import androidx.lifecycle.Lifecycle;

import com.galdafen.addmusictovideo.activities.core.MainActivity;

public final class MainActivityTask implements Runnable {
    public final int kind;
    public final MainActivity activity;

    public MainActivityTask(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                activity.revealFragments();
                break;
            }
            case 1: {
                MainActivity a = activity;
                // The reveal is skipped while the flow controller is busy or the activity is below
                // STARTED, so a post that arrives late or mid-flow does nothing.
                if (!a.flowController.busy && a.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                    a.revealFragments();
                }
                break;
            }
            default: {
                activity.playButton.performClick();
                break;
            }
        }
    }
}
