/*
 * Listens to each frame of the thumb's move animation and, only in CUT mode, makes playback skip
 * the cut range. When the thumb reaches the start handle, the listener removes itself, hides the
 * thumb and seeks the track to the end handle's time.
 */
package app.trim;

import android.animation.ValueAnimator;
import android.view.View;

import app.editor.TrimController;
import app.editor.model.SplitMode;
import app.ui.action.EditCropCallbacks;

public final class CutEndListener implements ValueAnimator.AnimatorUpdateListener {
    public final ScrubAnimator.ScrubCallback owner;
    public CutEndListener(ScrubAnimator.ScrubCallback owner) {
        this.owner = owner;
    }
    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        ScrubAnimator.ScrubCallback callback = owner;
        if (callback.isCategory(SplitMode.CUT)) {
            float thumbPos = callback.scrubAnimator.scrubber.getThumbPos();
            float startPos = callback.scrubAnimator.scrubber.getStartPos();
            // Once the thumb enters the cut range, jump past it
            if (thumbPos >= startPos
                    && callback.scrubAnimator.scrubber.getThumbPos() < callback.scrubAnimator.scrubber.getEndPos()) {
                // Clearing the move animator's update listeners here removes this listener too, so
                // the jump is triggered once for that animator and not on every later frame inside
                // the range.
                callback.scrubAnimator.moveAnimator.removeAllUpdateListeners();
                callback.scrubAnimator.scrubber.getThumbBar().setVisibility(View.INVISIBLE);
                ScrubAnimator trimmer = callback.scrubAnimator;
                // The player's event listener is replaced with one built from this callback before
                // the seek is issued.
                trimmer.player.player.eventListener = new EditCropCallbacks(callback);
                TrimController controller = (TrimController) trimmer.host;
                // Playback resumes at the end handle's time; for example, a 10000 ms clip with a
                // cut at 3000 to 7000 ms continues from 7000 ms.
                controller.seekTo(trimmer.index, controller.timeHelper.getEndTimeMs());
            }
        }
    }
}
