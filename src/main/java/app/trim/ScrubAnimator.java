/*
 * Keeps the trim scrubber's thumb and time label in step with video playback. The constructor
 * registers a ScrubCallback as the player's frame listener, and registers a PositionSync on the
 * timeline model that stores the latest position in an AtomicLong. When playback starts, the
 * callback rebuilds two linear animators that each last the clip duration. One slides the thumb
 * bar across the scrubber width, and the other runs a 0 to 1 fraction that feeds the time label.
 * Pausing pauses both animators, and ending discards both.
 */
package app.trim;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import app.editor.TrimController;
import app.editor.model.SplitMode;
import app.filter2.MediaUtils;
import app.player.VideoPreviewController;
import app.timeline.model.TimelineModel;
import callbacks.Renderer;

import com.galdafen.addmusictovideo.views.scrubbersimple.VideoScrubberSimple;

import java.util.concurrent.atomic.AtomicLong;

public final class ScrubAnimator {
    public final VideoScrubberSimple scrubber;
    public ValueAnimator moveAnimator;
    public ValueAnimator timeAnimator;
    public final VideoPreviewController player;
    public TrimHost host;
    public int index;
    public ScrubCallback callback;
    public PositionSync positionSetter;
    /**
     * Latest position written by PositionSync; kept atomic because the listener writes it
     * separately from the animation code.
     */
    public AtomicLong position = new AtomicLong(0);

    public ScrubAnimator(TrimHost host) {
        this.host = host;
        TrimController controller = (TrimController) host;
        this.index = controller.index;
        this.player = controller.engine;
        this.scrubber = controller.scrubber;
        // callback has no initializer, so each ScrubAnimator gets its own fresh ScrubCallback
        // here.
        if (callback == null) {
            callback = new ScrubCallback();
        }
        // The callback pauses, rebuilds or cancels both animators when playback pauses, starts or
        // ends.
        this.player.player.addFrameListener(callback);

        // Register for position updates
        TimelineModel model = (TimelineModel) this.player.player;
        if (positionSetter == null) {
            positionSetter = new PositionSync(this);
        }
        PositionSync setter = positionSetter;
        // The contains check keeps the same PositionSync from being added twice to the model's
        // pendingClips list.
        if (setter != null && !model.pendingClips.contains(setter)) {
            model.pendingClips.add(setter);
        }
    }

    /**
     * Formats a millisecond time as a clock string and writes it to the controller's label; both
     * animator listeners and startAnimations call it.
     */
    public static void updateTimeLabel(ScrubAnimator scrubAnimator, long time) {
        String text = MediaUtils.formatDurationClock(time);
        ((TrimController) scrubAnimator.host).label.setText(text);
    }

    /**
     * Pauses each animator and strips its listeners before dropping the reference, so a discarded
     * animator stops moving the thumb and updating the label. Either animator may already be null.
     */
    public final void cancelAnimators() {
        if (moveAnimator != null) {
            moveAnimator.pause();
            moveAnimator.removeAllUpdateListeners();
            moveAnimator.removeAllListeners();
        }
        if (timeAnimator != null) {
            timeAnimator.pause();
            timeAnimator.removeAllUpdateListeners();
            timeAnimator.removeAllListeners();
        }
        moveAnimator = null;
        timeAnimator = null;
    }

    public final class ScrubCallback implements Renderer {
        // Outer instance, used by the animator listeners
        public final ScrubAnimator scrubAnimator = ScrubAnimator.this;

        @Override
        public void onPlaybackPaused() {
            if (moveAnimator != null) {
                moveAnimator.pause();
            }
            if (timeAnimator != null) {
                timeAnimator.pause();
            }
        }

        @Override
        public void onPlaybackStarted() {
            Runnable animations = this::startAnimations;
            // Posting runs startAnimations later on the scrubber's message queue, not inside the
            // player callback.
            scrubber.post(animations);
        }

        @Override
        public void onPlaybackEnded() {
            cancelAnimators();
        }

        /**
         * Rebuilds both animators over the scrubber span and clip duration, then fast-forwards
         * them to the current playback position so the thumb and label match the video.
         */
        public final void startAnimations() {
            int startX = (int) scrubber.getMarkerOffset();
            float width = scrubber.getScrubberWidth();
            int endX = (int) (scrubber.getMarkerOffset() + width);
            long duration = ((TrimController) host).timeHelper.getDurationMs();

            // Old animators are cancelled first so their listeners cannot keep running next to the
            // new ones.
            cancelAnimators();

            moveAnimator = ObjectAnimator
                    .ofFloat(scrubber.getThumbBar(), "x", startX, endX)
                    .setDuration(duration);
            moveAnimator.setInterpolator(new LinearInterpolator());

            timeAnimator = ValueAnimator.ofFloat(0, 1);
            timeAnimator.setDuration(duration);
            timeAnimator.setInterpolator(new LinearInterpolator());
            timeAnimator.addUpdateListener(new SeekUpdateListener(this, duration));
            moveAnimator.addUpdateListener(new CutEndListener(this));

            // Play time is the player position divided by the speed; for example, position 4000 at
            // speed 2.0 starts both animators 2000 ms in.
            double position = (double) player.player.getCurrentPosition() / player.player.getPlaybackSpeed();
            long animatedValue = (long) position;
            moveAnimator.setCurrentPlayTime(animatedValue);
            timeAnimator.setCurrentPlayTime(animatedValue);
            updateTimeLabel(ScrubAnimator.this, animatedValue);

            moveAnimator.start();
            timeAnimator.start();
            // Sets the static flag on TrimController once the animators are running.
            TrimController.active = true;
        }

        /**
         * Reports whether the scrubber's current trim mode is the given one; CutEndListener uses
         * it to act only in CUT mode.
         */
        public final boolean isCategory(SplitMode category) {
            SplitMode type = scrubber.getTrimCategoryType();
            return type == category;
        }
    }
}
