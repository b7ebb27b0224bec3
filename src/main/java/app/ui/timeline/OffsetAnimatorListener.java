/*
 * Turns a 0-to-1 animation fraction into step-by-step timeline scrolling. It scrolls by the change
 * since the last frame and keeps the running offset on the presenter.
 */
package app.ui.timeline;

import android.animation.ValueAnimator;

public final class OffsetAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    public final TimelinePresenter presenter;
    public final int targetOffset;

    public OffsetAnimatorListener(TimelinePresenter presenter,int targetOffset) {
        this.presenter = presenter;
        this.targetOffset = targetOffset;
    }
    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        float value = (Float)animator.getAnimatedValue();
        int offset = (int)(targetOffset * value);
        // With a target of 500 px, fractions 0.2 and then 0.5 give offsets 100 and 250, so the
        // view scrolls 100 px and then 150 px.
        int dx = offset - presenter.scrollOffset;
        presenter.scrollOffset = offset;
        presenter.timelineView.scrollByPixels(dx);
    }
}
