/*
 * Makes a view pulse by scaling X and Y together between 0.7 and 1.0, with 800 ms per pass.
 */
package app.filter2;

import android.animation.ValueAnimator;
import android.view.View;

public final class PulseAnimation {
    public static void pulse(View view) {
        ValueAnimator animator = ValueAnimator.ofFloat(0.7f, 1.0f);
        animator.setDuration(800L);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator valueAnimator) {
                view.setScaleX(((Float) valueAnimator.getAnimatedValue()).floatValue());
                view.setScaleY(((Float) valueAnimator.getAnimatedValue()).floatValue());
            }
        });
        // Mode 2 is REVERSE, so passes alternate between shrinking and growing back. 100000
        // repeats of 800 ms last about 22 hours, and nothing here keeps a reference that could
        // cancel the animation.
        animator.setRepeatCount(100000);
        animator.setRepeatMode(2);
        animator.start();
    }
}
