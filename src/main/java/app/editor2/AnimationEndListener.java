/*
 * Reacts to the end of the fragment's fade animation. A forward run posts a follow-up on the main
 * thread after 500 ms, while a reversed run tears the animator down and turns the editor preview
 * back on.
 */
package app.editor2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Handler;
import android.os.Looper;

import app.editor3.EditorFlowController;

public final class AnimationEndListener extends AnimatorListenerAdapter {
    public final ProjectVideoFragment fragment;

    public AnimationEndListener(ProjectVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationEnd(Animator animator, boolean isReverse) {
        if (!isReverse) {
            new Handler(Looper.getMainLooper())
                    .postDelayed(new androidx.constraintlayout.helper.widget.a_2(this, 12), 500L);
        } else {
            // The listener is removed before cancel so the end callback that cancel can fire does
            // not re-enter this method; nulling fadeAnimator afterwards leaves onPause nothing to
            // release.
            this.fragment.fadeAnimator.removeListener(this);
            this.fragment.fadeAnimator.cancel();
            ProjectVideoFragment host = this.fragment;
            host.fadeAnimator = null;
            EditorFlowController controller = host.appController;
            // appController is only assigned in the fragment's onAttach, hence the null check.
            if (controller != null) {
                controller.previewEnabled = true;
            }
        }
    }
}
