/*
 * Moves a PlaybackController's transition session to a clip index and time. When slotB of the
 * session player's item controller is ready, it starts the transition first. When slotB is also
 * the controller's active slot, it queues an IndexedTask for the clip on the view's queue and
 * blocks on the lock. Finally it either consumes a pending needsReload flag or marks the session
 * busy.
 */
package app.playback;

import app.draft.db.PlayPoint;
import app.editor.TransitionController;
import app.playback2.IndexedTask;

import com.galdafen.droid.mp4composition.player.GPUPlayerView;

public final class SeekTask implements Runnable {
    public final PlaybackController owner;
    public final int index;
    public final long timeUs;

    public SeekTask(PlaybackController owner, int index, long timeUs) {
        this.owner = owner;
        this.index = index;
        this.timeUs = timeUs;
    }

    @Override
    public final void run() {
        PlaybackController ins = owner;
        int idx = this.index;
        long time = this.timeUs;
        TransitionController controller = (TransitionController) ins.sessionHandle;
        if (controller.player.itemController.slotB.ready) {
            controller.startTransition(idx, time, true);
        }
        PlayPoint target = ins.clipAt(idx);
        if (ins.activeSlot.equals(ins.slotB)) {
            GPUPlayerView child = ins.playerView;
            child.queueRunnable(new IndexedTask(ins, target, idx, 1));
            ins.waitOn(ins.lock);
        }
        TransitionController ins2 = (TransitionController) ins.sessionHandle;
        if (ins2.needsReload) {
            ins2.needsReload = false;
        } else {
            ins2.isBusy = true;
        }
    }
}
