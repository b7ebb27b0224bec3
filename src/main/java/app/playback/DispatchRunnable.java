/*
 * Runs one of four small actions, chosen by type, on an untyped target with one int argument, so
 * one Runnable class can be posted for all of them. Type 0 applies a seek for a
 * PlaybackController's FrameScheduler: it adjusts or rebuilds the transition animator, then hands
 * off to a PlaybackStopTask. Type 1 scrolls an EffectPanel list, type 2 sets an OpacityViews arc,
 * and any other type handles an audio focus change code. The target must have the type its case
 * casts to, or run throws ClassCastException.
 */
package app.playback;

import audio.AudioFocusManager;
import app.draft.db.PlayPoint;
import app.editor.EffectPanel;
import app.editor.OpacityViews;
import app.filter2.ClipManager;
import com.google.android.exoplayer2.audio.AudioAttributes;
import app.player.VideoPreviewController;

import java.util.Objects;

public final class DispatchRunnable implements Runnable {
    /**
     * Selects the branch in run: 0, 1, 2, or any other value for the focus branch.
     */
    public final int type;
    public final Object target;
    /**
     * Its meaning depends on type: clip index, item group, progress value or focus change code.
     */
    public final int argument;

    @Override
    public void run() {
        int type = this.type;
        int arg = this.argument;
        int intColor = 0;
        switch (type) {
            case 0 -> {
                PlaybackController.FrameScheduler frameScheduler = (PlaybackController.FrameScheduler) this.target;
                PlaybackController owner = frameScheduler.owner;
                long currentTime = frameScheduler.seekTime;

                // Any previously scheduled task is cancelled with interruption before this seek is
                // applied.
                if (owner.scheduledTask != null) {
                    owner.scheduledTask.cancel(true);
                }

                PlaybackStopTask stopTask = new PlaybackStopTask(owner);

                // If there is no clip at the requested index or no inner player, nothing moves,
                // but the stop task still runs before the method returns.
                if (ClipManager.getInstance().getClip(arg) == null || ((VideoPreviewController) owner.player).player == null) {
                    // While paused2 is set, the stop task is posted rather than run, and it
                    // re-posts itself until paused2 clears.
                    if (owner.paused2.get()) {
                        owner.mainHandler.post(stopTask);
                    } else {
                        stopTask.run();
                    }

                    return;
                }

                // Consumes the pending seek and makes the requested index both current and target
                // before the clip is reloaded.
                owner.pendingSeek = false;
                owner.currentIndex = arg;
                owner.ready.set(false);
                owner.targetIndex = owner.currentIndex;
                ((VideoPreviewController) owner.player).player.surfaceIndex = 0;
                owner.refreshCurrent();

                if (owner.sessionHandle == null) {
                    seek:
                    {
                        if (owner.animationDone && owner.animator != null) {
                            PlayPoint clip = owner.clipAt(owner.currentIndex);
                            // Only a jump of at most one clip from the transition's next index can
                            // be served by the running animator.
                            if (Math.abs(owner.nextIndex - owner.targetIndex) <= 1) {
                                int nextIndex = owner.nextIndex;
                                int currentIndex = owner.currentIndex;
                                // The seek stays inside the running transition, so only move its play time
                                if ((nextIndex - 1 != currentIndex || currentTime >= owner.lastTime)
                                        && (nextIndex != currentIndex || currentTime <= clip.getScaledStartTime() + owner.lastDuration)) {
                                    // The offset into the transition is in animator time:
                                    // currentTime 5200, lastTime 5000 and speedRate 2.0 give 100.
                                    // Leaving by break skips the teardown below, and because
                                    // animationDone stays true the restart block is skipped as
                                    // well.
                                    long playTime = (long) ((currentTime - owner.lastTime) / owner.currentClip.speedRate);
                                    owner.activeSlot.pendingDraw = true;
                                    ((VideoPreviewController) owner.player).player.surfaceIndex = 1;
                                    owner.animator.setCurrentPlayTime(playTime);
                                    break seek;
                                }
                            }
                            // The seek lands outside the running transition, so the animator loses
                            // its listeners and is ended. Current, target and next indices all
                            // move onto the current clip, and animationDone is cleared so the
                            // block below may start a new transition.
                            int index = owner.currentIndex;
                            if (owner.animator != null) {
                                owner.nextIndex = index;
                                owner.animator.removeAllListeners();
                                owner.animator.removeAllUpdateListeners();
                                owner.animator.end();
                                owner.playerView.queueRunnable(new androidx.core.widget.a_2(owner, 7));
                                owner.waitOn(owner.lock);
                                owner.currentClip = owner.clipAt(index);
                                owner.currentIndex = index;
                                owner.targetIndex = index;
                                owner.renderNextFrame();
                                owner.animationDone = false;
                                ((VideoPreviewController) owner.player).progressAnimator = null;
                                owner.animator = null;
                            }
                        }
                    }

                    // A transition that is pending but not started begins here once the seek time
                    // reaches lastTime. The new animator is advanced by the same speed-scaled
                    // offset, and false is passed to crossfadeSurface, where updatePlayback passes
                    // true.
                    if (owner.rendering && !owner.animationDone && currentTime >= owner.lastTime) {
                        owner.updateFrameCount();
                        ((VideoPreviewController) owner.player).player.crossfadeSurface(false);
                        owner.cancelAnimator(owner.animator);
                        owner.animator = owner.createAnimator(owner.lastDuration);
                        owner.animator.setCurrentPlayTime((long) ((currentTime - owner.lastTime) / owner.currentClip.speedRate));
                        ((VideoPreviewController) owner.player).progressAnimator = owner.animator;
                        owner.animationDone = true;
                        owner.rendering = false;
                    }
                }

                if (owner.paused2.get()) {
                    owner.mainHandler.post(stopTask);
                } else {
                    stopTask.run();
                }

            }
            case 1 -> {
                EffectPanel panel = (EffectPanel) this.target;

                // Scrolls to the panel's selected item only when it belongs to the requested
                // group; otherwise the list goes to position 0.
                if (panel.itemGroup == arg) {
                    intColor = panel.itemIndex;
                }

                panel.recycler.smoothScrollToPosition(intColor);
            }
            case 2 -> ((OpacityViews) this.target).arc.setProgress(arg);
            default -> {
                AudioFocusManager.FocusListener cb = (AudioFocusManager.FocusListener) this.target;
                AudioFocusManager manager = cb.manager;
                Objects.requireNonNull(manager);

                // Code 1 records state 1 and notifies 1. Code -1 notifies -1, then abandons focus.
                // Code -2 notifies 0 and sets state 2. Code -3 sets state 3 and returns, unless a
                // request exists with contentType 1; in that case it is handled like -2. Any other
                // code is only logged.
                if (arg != -3 && arg != -2) {
                    if (arg != -1) {
                        if (arg != 1) {
                            android.support.v4.media.a_2.logWarning("Unknown focus change type: ", arg, "AudioFocusManager");
                        } else {
                            manager.setFocusState(1);
                            manager.notifyFocus(1);
                        }
                    } else {
                        manager.notifyFocus(-1);
                        manager.abandonFocus();
                    }
                } else {
                    if (arg != -2) {
                        AudioAttributes request = manager.focusRequest;
                        if (request == null || request.contentType != 1) {
                            manager.setFocusState(3);
                            return;
                        }
                    }
                    manager.notifyFocus(0);
                    manager.setFocusState(2);
                }

            }
        }
    }

    /**
     * The parameter order differs from the field order: target, argument, then type.
     */
    public DispatchRunnable(Object target, int argument, int type) {
        this.type = type;
        this.target = target;
        this.argument = argument;
    }
}
