/*
 * Runnable whose kind picks the target. Kind 0, posted by FrameCallback, updates a
 * DualPlayerController's render time and calls onSpan with the time and current index on each
 * range listener. It does so only when listeners exist and playerA is active. Other kinds pass the
 * stored time to the target's b.p.
 */
package app.playback2;

import app.timing.RangeListener;

import com.google.android.exoplayer2.util.Util;


public final class TimedTask implements Runnable  {
    public final int kind;
    public final Object target;

    public final long timeUs;

    public TimedTask(Object any, long l, int i) {
        this.kind = i;
        this.target = any;
        this.timeUs = l;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                DualPlayerController controller = (DualPlayerController) this.target;
                long t = this.timeUs;

                if (controller.listeners.isEmpty())
                    return;

                if (controller.activePlayer.equals(controller.playerA)) {
                    controller.onRenderTimeUs(t);
                    for (RangeListener listener : controller.listeners) {
                        listener.onSpan(t, controller.currentIndex);
                    }
                }

                break;
            default:
                i5.j_2.a_2 task = (i5.j_2.a_2) this.target;
                long t1 = this.timeUs;
                i5.j_2 controller1 = task.b;
                int ignored = Util.SDK_INT;
                controller1.p(t1);
        }
    }
}
