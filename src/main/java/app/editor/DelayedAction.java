package app.editor;

import android.os.Handler;
import android.os.Looper;

/** Deferred-work Runnable:
 *  - kind==0 — run the pending task of the transitions panel
 *  - otherwise — when busy, hide the animator, show and start the
 *              player and clear the busy flag; else post a follow-up
 *              task to the main thread.
 */
public final class DelayedAction implements Runnable {
    public final int kind;
    public final TransitionController owner;

    public DelayedAction(TransitionController owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void run() {
        // runPendingTask can post another kind-0 action, so this retries while the flow is busy
        // with nothing queued.
        switch (kind) {
            case 0 -> {
                TransitionController prev = owner;
                prev.runPendingTask();

            }
            default -> {
                TransitionController t = owner;
                // When idle, the work is re-posted to the main looper instead of run here.
                if (!t.isBusy) {
                    new Handler(Looper.getMainLooper()).post(new androidx.constraintlayout.helper.widget.a_2(owner, 6));

                } else {
                    // The busy flag is cleared only after the player is shown and started.
                    t.transitionAnimator.hide();
                    t.player.show();
                    t.player.startPlayback();
                    t.isBusy = false;
                }
            }
        }
    }
}
