/*
 * Listens for animation end and pauses the player of the ScrubAnimator that owns the given
 * callback, reaching it through that callback's outer instance.
 */
package app.trim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class AnimationEndListener extends AnimatorListenerAdapter {
    public final ScrubAnimator.ScrubCallback owner;

    public AnimationEndListener(ScrubAnimator.ScrubCallback owner) {
        this.owner = owner;
    }
    @Override
    public final void onAnimationEnd(Animator animator, boolean isReverse) {
        owner.scrubAnimator.player.pausePlayback();
    }
}
