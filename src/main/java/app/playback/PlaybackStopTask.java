/*
 * Waits until the controller is unpaused: while paused2 is set, run re-posts itself to the main
 * handler. Once unpaused, if listener2 is non-null, its target's item controller drops listener2
 * and resumeIfPending is called.
 */
package app.playback;

import app.billing.MultiCallbackAdapter;
import app.callbacks.ListenerHolder;
import app.player.VideoPreviewController;

public final class PlaybackStopTask implements Runnable {
    public final PlaybackController owner;

    @Override
    public void run() {
        if (this.owner.paused2.get()) {
            this.owner.mainHandler.post(this);
        } else {
            ListenerHolder.NoOpListener listener = this.owner.listener2;
            if (listener != null) {
                ((VideoPreviewController) ((MultiCallbackAdapter) listener).target).itemController.listener2 = null;
                ((VideoPreviewController) ((MultiCallbackAdapter) listener).target).resumeIfPending();
            }

        }
    }

    public PlaybackStopTask(PlaybackController owner) {
        this.owner = owner;
    }
}
