package app.ralletia;

import android.animation.ValueAnimator;

import app.playback.PreviewPlayer;

/**
 * Target must match kind: an RalleTiaPanel for 0 and a PreviewPlayer otherwise, or the cast
 * throws.
 */
public final class TimelineAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    public final int kind;

    public final Object target;

    public TimelineAnimatorListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    @SuppressWarnings("deprecation")
    public final void onAnimationUpdate(ValueAnimator animation) {
        // kind 0 moves the audio panel's playhead, any other kind drives the preview player's progress
        switch (kind) {
            case 0:
                RalleTiaPanel panel = (RalleTiaPanel) target;
                // The animated value must be a Float. For example, start 1000, value 0.5 and
                // selection 4000 give playhead 3000.
                panel.playheadPosition = panel.audioTrack.startPosition
                        + (long) ((double) (float) animation.getAnimatedValue() * panel.selectionDuration.get());
                panel.setStaticTimeText(panel.playheadPosition);
                break;
            default:
                PreviewPlayer player = (PreviewPlayer) target;
                float value = (float) animation.getAnimatedValue();
                player.activeSlot.holder.progress = value;
                break;
        }

    }
}
