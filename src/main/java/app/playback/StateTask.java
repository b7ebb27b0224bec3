/*
 * Runs one of two actions on a PlaybackController. Mode 0 clears the pendingDraw flag on both
 * render slots. Any other mode acts only once ready is set and a frame scheduler exists; it then
 * copies the scheduler's targetIndex into lastIndex.
 */
package app.playback;

public final class StateTask implements Runnable {

    public final int mode;
    public final PlaybackController owner;

    public StateTask(PlaybackController owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                PlaybackController p = owner;
                p.slotA.pendingDraw = false;
                p.slotB.pendingDraw = false;
                break;
            }
            default: {
                PlaybackController player = owner;
                if (player.ready.get()) {
                    PlaybackController.FrameScheduler scheduler = player.frameScheduler;
                    if (scheduler != null) {
                        synchronized (scheduler) {
                            scheduler = player.frameScheduler;
                            int target = scheduler.targetIndex;
                            // Only positive targets are copied, so a target of 0 or -1 leaves
                            // lastIndex at its previous value.
                            if (target > 0) {
                                synchronized (scheduler) {
                                    scheduler.lastIndex = target;
                                }
                            }
                        }
                    }
                }
                break;
            }
        }
    }
}
