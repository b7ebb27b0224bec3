/*
 * When an animation ends, rewinds the preview to the trim start unless playback was stopped, then
 * refreshes the scrubber's static time label.
 */
package app.dialog;

import android.animation.Animator;
import android.widget.TextView;

import app.filter2.MediaUtils;

public final class PlaybackAnimatorListener implements Animator.AnimatorListener {
    public final ExtractAudioDialog dialog;
    public PlaybackAnimatorListener(ExtractAudioDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationStart(Animator animator) {}

    @Override
    public void onAnimationEnd(Animator animator) {
        // Cancelling an Android animator also ends it, but after a cancel from stopPlayback
        // isStopped is already true, so the position is kept. Only a natural end rewinds to
        // startPosition.
        if (dialog.player != null && !dialog.isStopped) {
            dialog.currentPosition = dialog.startPosition;
            dialog.scrubber.setThumbBarPosition((int) (dialog.currentPosition / dialog.timeScale));
        }
        // !isStopped is evaluated before seekTo runs its own stopPlayback, so after a natural end
        // the player is moved to the start and left paused.
        dialog.seekTo(dialog.currentPosition, !dialog.isStopped);

        long currentPosition = dialog.currentPosition;
        TextView scrubberTimeView = dialog.scrubberTimeView;

        if (scrubberTimeView != null) {
            scrubberTimeView.setText(MediaUtils.formatDurationClock(currentPosition));
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {}

    @Override
    public void onAnimationRepeat(Animator animator) {}
}
