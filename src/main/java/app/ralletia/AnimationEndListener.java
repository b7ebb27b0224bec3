/*
 * Handles the end of the panel's playback animation. It moves the playhead back to the audio
 * track's start, places the scrubber thumb there unless playback was stopped, cancels playback and
 * shows the static time.
 */
package app.ralletia;

import android.animation.Animator;

@SuppressWarnings("deprecation")
public final class AnimationEndListener implements Animator.AnimatorListener{

    public final RalleTiaPanel controller;

    public AnimationEndListener(RalleTiaPanel controller) {
        this.controller = controller;
    }

    @Override 
    public final void onAnimationStart(Animator animation) {
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        long position = controller.playheadPosition = controller.audioTrack.startPosition;

        if (!controller.stopped) {
            // The thumb position is the playhead divided by pixelScale, e.g. 6000 / 20 = 300.
            controller.scrubber.setThumbBarPosition((int) (position / controller.pixelScale));
        }

        controller.cancelPlayback();
        controller.setStaticTimeText(controller.playheadPosition);
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }
}
