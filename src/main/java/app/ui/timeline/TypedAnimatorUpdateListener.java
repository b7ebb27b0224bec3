/*
 * Serves two kinds of target, chosen at construction. For type 0 the target is a
 * VideoTimelinePlayer, and each int value goes to the player's listener as a position. For any
 * other type the target is cast to b_2, which receives the float value in its H field and is then
 * invalidated.
 */
package app.ui.timeline;

import android.animation.ValueAnimator;

public final class TypedAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final int type;
    public final Object target;

    public TypedAnimatorUpdateListener(Object target,int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // type 0 drives a timeline player, any other type a time bar
        switch (type) {
            case 0:
                VideoTimelinePlayer player = (VideoTimelinePlayer)target;
                // This cast requires an int animator. VideoTimelinePlayer.onPlaybackStarted builds
                // one with ofInt, counting from the current position up to totalDuration.
                int currentPosition = (int) animation.getAnimatedValue();
                if (player.listener != null) player.listener.onPositionChanged(currentPosition);
                break;
            default:
                com.google.android.exoplayer2.ui.b_2 playerView = (com.google.android.exoplayer2.ui.b_2)target;
                // This branch needs a float animator; an int animator would make the Float cast
                // throw.
                playerView.H = (Float) animation.getAnimatedValue();
                playerView.invalidate(playerView.a);
                break;
        }
    }
}
