/*
 * Deferred speed-tool update: when run, moves the SpeedController's arc to the stored progress and
 * applies the stored rate.
 */
package app.editor;

/** Sets the arc progress and applies the given speed. */
public final class ProgressRunnable implements Runnable {
    public final SpeedController owner;
    public final int progress;
    public final float speed;

    public ProgressRunnable(SpeedController owner, int progress, float speed) {
        this.owner = owner;
        this.progress = progress;
        this.speed = speed;
    }

    @Override public void run() {
        SpeedController s = owner;
        int progress = this.progress;
        float speed = this.speed;
        s.arc.setProgress(progress);
        // Uses the controller's own listener field; applySpeed rounds the rate to two decimals
        // first.
        s.applySpeed(s.listener, speed);
    }
}
