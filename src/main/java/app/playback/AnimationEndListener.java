/*
 * Advances playback when a preview transition animation finishes. Once the animated value reaches
 * its end, it seeks the owning player to the clip stored in nextIndex and detaches every listener
 * from the animator. When no session handle is set, it then makes that clip current and lets
 * renderNextFrame schedule the following transition. The start, cancel and repeat callbacks do
 * nothing.
 */
package app.playback;

import android.animation.Animator;
import android.animation.ValueAnimator;

import app.filter2.ClipManager;
import app.player.VideoPreviewController;

public final class AnimationEndListener implements Animator.AnimatorListener {
    public final PreviewPlayer owner;

    public AnimationEndListener(PreviewPlayer owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        PreviewPlayer previewPlayer = owner;
        // nextIndex is read before any checks; renderNextFrame sets it to the current clip's
        // window index plus one.
        final int nextSlotIndex = previewPlayer.nextIndex;
        ValueAnimator valueAnimator = previewPlayer.animator;
        // Only proceed when player is valid and animation is complete
        if (valueAnimator == null || !((Float) valueAnimator.getAnimatedValue() >= 0.9999f)) {
            return;
        }
        // Stops when either the inner player or the clip list is null.
        if (((VideoPreviewController) previewPlayer.player).player == null || ClipManager.getInstance().clips == null) {
            return;
        }
        // seekTo blocks the calling thread for up to waitTimeout milliseconds while the GL queue
        // handles the seek.
        previewPlayer.seekTo(nextSlotIndex);
        // Both kinds of listener are removed, so this animator sends no further update or end
        // callbacks to the player.
        previewPlayer.animator.removeAllListeners();
        previewPlayer.animator.removeAllUpdateListeners();
        if (previewPlayer.sessionHandle == null) {
            // The current, current-index and target-index fields all move to the new clip before
            // renderNextFrame reads currentClip and currentIndex; with a session handle set,
            // nothing beyond the seek and listener removal happens.
            previewPlayer.currentClip = previewPlayer.clipAt(nextSlotIndex);
            previewPlayer.currentIndex = nextSlotIndex;
            previewPlayer.targetIndex = nextSlotIndex;
            previewPlayer.renderNextFrame();
            previewPlayer.animationDone = false;
            return;
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
