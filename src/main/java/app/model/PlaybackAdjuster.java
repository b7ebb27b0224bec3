package app.model;

import app.draft.db.PlayPoint;

import app.editor.BackgroundPanel;
import app.editor.CropController;
import app.editor.EffectController;
import app.editor.EffectPanel;
import app.editor.EqualizerPanel;
import app.editor.OpacityViews;
import app.editor.SpeedController;
import app.editor.TrimController;

import app.callbacks.EditorHost;
import app.callbacks.Playable;
import app.callbacks.ApplyListener;

import app.filter2.ClipManager;

import app.editor3.EditorFlowController;

import java.util.ArrayList;

public final class PlaybackAdjuster {

    public EditorFlowController controller;
    public EditorHost playerState;
    public ArrayList<EffectController> effectControllers;
    public ArrayList<BackgroundPanel> backgroundPanels;
    public ArrayList<Playable> playables;
    public ArrayList<EqualizerPanel> equalizerPanels;
    public ArrayList<CropController> cropControllers;
    public ArrayList<OpacityViews> opacityViews;
    public ArrayList<EffectPanel> effectPanels;
    public ArrayList<EffectPanel> effectPanelsAlt;
    public ArrayList<SpeedController> speedControllers;
    public ArrayList<TrimController> trimControllers;
    /**
     * Flip and rotate tools register here the transform they had on opening; Close applies it
     * again.
     */
    public final ArrayList<ApplyListener> transformListeners = new ArrayList<>();
    /** The trim selection last seen when the trim tool was paused. */
    public TrimCutSplitInfo trimInfo;
    /**
     * Ten slots; markFlag ignores kinds 10 and above, but a negative kind throws.
     */
    public boolean[] flags = new boolean[10];

    public PlaybackAdjuster() {
        effectControllers = new ArrayList<>();
        backgroundPanels = new ArrayList<>();
        playables = new ArrayList<>();
        equalizerPanels = new ArrayList<>();
        cropControllers = new ArrayList<>();
        opacityViews = new ArrayList<>();
        effectPanels = new ArrayList<>();
        effectPanelsAlt = new ArrayList<>();
        speedControllers = new ArrayList<>();
        trimControllers = new ArrayList<>();
    }


    /**
     * Only a positive selection is cleared; zero and negative values stay.
     */
    public static void resetState(final PlayPoint clip) {
        final PlaybackInfo next = clip.getTransitionInfo();
        if (next.selectedIndex > 0) {
            next.selectedIndex = 0;
        }
    }

    public void markFlag(int kind) {
        if (kind >= 10) {
            return;
        }
        this.flags[kind] = true;
    }

    /**
     * Adjust state according to effect and duration
     *
     * @param clip Clip for which this will be adjusted
     */
    public static void adjustState(final PlayPoint clip) {
        // Read the transition of previous clip
        final int previousIndex = clip.windowIndex - 1;
        // The first clip has no predecessor, so only its own transition is checked.
        if (previousIndex >= 0) {
            final PlayPoint previous = ClipManager.getInstance().getClip(previousIndex);
            final PlaybackInfo transitionInfo = previous.getTransitionInfo();
            if (transitionInfo.selectedIndex != 0) {
                // A clip shorter than 3501 cannot carry the incoming transition, so its selection
                // is cleared.
                if ((clip.getDuration()) < 3501) {
                    transitionInfo.selectedIndex = 0;
                } else {
                    // Compute maximum possible duration of transition
                    long maxTransitionDuration = (int) (Math.min(clip.getDuration(), previous.getDuration()) / 2000) * 1000;
                    // Keep duration at least 1000 and at most the current interval
                    maxTransitionDuration = Math.max(maxTransitionDuration, 1000);
                    // Example: durations 7800 and 5200 give 5200 / 2000 = 2, so 2000. The floor of
                    // 1000 applies before the interval cap, so an interval below 1000 still wins.
                    maxTransitionDuration = Math.min(maxTransitionDuration, transitionInfo.interval);
                    transitionInfo.interval = maxTransitionDuration;
                    // The transition starts interval before the clip end, scaled by speedRate:
                    // (endTime / 10000 - interval) * speedRate.
                    transitionInfo.timestamp = (long) ((previous.endTime / 10000L - transitionInfo.interval) * previous.speedRate);
                }
            }
        }

        // Read the transition of current clip
        final PlaybackInfo transitionInfo = clip.getTransitionInfo();
        // A selection below 1 means this clip has no transition to fit.
        if (transitionInfo.selectedIndex < 1) {
            return;
        }

        // Compute maximum possible duration of transition
        if ((clip.getDuration()) < 3501) {
            transitionInfo.selectedIndex = 0;
            return;
        }
        // The transition may take at most half of the clip
        long requiredDuration = clip.getDuration() / 2;
        // Example: duration 7800 with interval 5000 gives half 3900 < 5000, so the interval
        // becomes 7800 / 2000 * 1000 = 3000, rounded down to whole thousands.
        if (requiredDuration < transitionInfo.interval) {
            transitionInfo.interval = (clip.getDuration() / 2000) * 1000;
        }
        transitionInfo.timestamp = (long) ((clip.endTime / 10000L - transitionInfo.interval) * clip.speedRate);
    }
}
