/*
 * Update listener that shows base plus the animated fraction times span as the time label. base is
 * read on every frame, so later changes to the AtomicLong show up at once.
 */
package app.trim;

import android.animation.ValueAnimator;

import java.util.concurrent.atomic.AtomicLong;

public final class OffsetSeekListener implements ValueAnimator.AnimatorUpdateListener {
    public final ScrubAnimator.ScrubCallback owner;
    public final AtomicLong base;
    public final long span;
    public OffsetSeekListener(ScrubAnimator.ScrubCallback owner, AtomicLong base, long span) {
        this.owner = owner;
        this.base = base;
        this.span = span;
    }
    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        // For example, base 2000, span 4000 and fraction 0.5 give 4000 ms.
        ScrubAnimator.updateTimeLabel(owner.scrubAnimator, base.get() + (long) ((float) animator.getAnimatedValue() * span));
    }
}
