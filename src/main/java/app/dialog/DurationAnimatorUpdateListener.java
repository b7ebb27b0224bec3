/*
 * On each animation frame, multiplies the animated fraction by duration and shows the result as a
 * clock in the owner's currentTimeView, skipping frames while that view is null.
 */
package app.dialog;

import android.animation.ValueAnimator;
import android.widget.TextView;

import app.filter2.MediaUtils;

public final class DurationAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final ExtractAudioDialog owner;
    public final long duration;

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animated value must be a Float; 0.25 times 8000 gives 2000, and the cast drops any
        // fraction.
        long position = (long) ((Float) valueAnimator.getAnimatedValue() * duration);
        TextView durationView = owner.currentTimeView;
        if (durationView != null) {
            durationView.setText(MediaUtils.formatDurationClock(position));
        }
    }

    
    public DurationAnimatorUpdateListener(ExtractAudioDialog owner, long duration) {
        this.owner = owner;
        this.duration = duration;
    }
}
