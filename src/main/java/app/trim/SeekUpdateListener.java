/*
 * Turns the 0 to 1 animated fraction into elapsed milliseconds and shows the result in the time
 * label; for example, 0.25 of 8000 ms shows 2000 ms.
 */
package app.trim;

import android.animation.ValueAnimator;

public final class SeekUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final ScrubAnimator.ScrubCallback owner;
    public final long duration;
    public SeekUpdateListener(ScrubAnimator.ScrubCallback owner, long duration) {
        this.owner = owner;
        this.duration = duration;
    }
    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        ScrubAnimator.updateTimeLabel(owner.scrubAnimator, (long) ((float) animator.getAnimatedValue() * duration));
    }
}
