/*
 * Runnable posted by FrameListener. On the controller's handler thread it updates the render time
 * and calls onTrim with the frame time and current index on each range listener. This happens only
 * when listeners exist and playerB is the active player.
 */
package app.playback2;


import app.timing.RangeListener;

public final class PositionTask implements Runnable {
    public final DualPlayerController owner;

    public final long positionUs;


    public PositionTask(DualPlayerController owner, long positionUs) {
        this.owner = owner;
        this.positionUs = positionUs;
    }

    @Override
    public final void run() {
        DualPlayerController controller = owner;
        long t = positionUs;

        if (controller.listeners.isEmpty())
            return;

        if (controller.activePlayer.equals(controller.playerB)) {
            controller.onRenderTimeUs(t);
            for (RangeListener listener : controller.listeners) {
                listener.onTrim(t, controller.currentIndex);
            }
        }
    }
}
