package androidx.core.widget;

import android.view.View;

import app.audio.PreviewRefreshTask;
import app.billing.TaskRunner;
import app.editor.EffectController;
import app.editor2.AudioPageFragment;
import app.editor2.ProjectVideoFragment;
import app.gallery.MediaListCallback;
import app.playback.DispatchRunnable;
import app.playback.PlaybackController;
import app.playback2.DualPlayerController;
import app.playback2.ReadyStateListener;
import app.ralletia.EditPanelController;

import com.galdafen.addmusictovideo.activities.LandingActivity;

import java.util.concurrent.TimeUnit;

/**
 * One Runnable for several small jobs of the app, chosen by kind (an R8 lambda group that sits
 * under this package name). target must be the type its kind expects.
 */
public final class b_2 implements Runnable {
    public final Object target;
    public final int kind;

    public b_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
                // The picker's media list has arrived.
                ((MediaListCallback) target).holder.processingDialog.dismiss();
                break;
            case 2: {
                // The new clip shows its first frame: the idle player prepares the one after it.
                DualPlayerController owner = ((ReadyStateListener) target).owner;
                owner.preloadNext(owner.currentIndex + 1);
                break;
            }
            case 4: {
                // End of the splash: the Home tab, then the terms dialog until it is accepted.
                LandingActivity activity = (LandingActivity) target;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    break;
                }
                activity.showSplash = false;
                activity.splashHolder.setVisibility(View.GONE);
                activity.rootHolder.setVisibility(View.VISIBLE);
                activity.highlightTab(activity.homeIcon, activity.draftIcon, activity.homeText, activity.draftText);
                activity.showHomeFragment();
                if (activity.getSharedPreferences("video_editing_prefs", 0).getBoolean("KEY_SHOW_DIALOG", true)) {
                    activity.settingsPrompt.show();
                }
                break;
            }
            case 5:
                // The edit layout has moved: the player view measures again.
                ((EditPanelController) target).playerView.requestLayout();
                break;
            case 6:
                // The new aspect ratio is laid out on the UI thread.
                ((PlaybackController) target).playerView.requestLayout();
                break;
            case 7: {
                // One pass of the frame scheduler: a seek target not handled yet goes to the main
                // thread, then the pass repeats 30 ms later until the executor is shut down.
                PlaybackController.FrameScheduler scheduler = (PlaybackController.FrameScheduler) target;
                int index = -1;
                synchronized (scheduler) {
                    if (scheduler.targetIndex >= 0 && scheduler.targetIndex != scheduler.lastIndex) {
                        index = scheduler.lastIndex = scheduler.targetIndex;
                    }
                }
                if (index >= 0) {
                    scheduler.handler.post(new DispatchRunnable(scheduler, index, 0));
                }
                if (!scheduler.cancelled && !scheduler.executor.isShutdown()) {
                    scheduler.executor.schedule(this, 30L, TimeUnit.MILLISECONDS);
                }
                break;
            }
            case 8: {
                // The expand button switches the zoom between 0 and its maximum of 50.
                EffectController controller = (EffectController) target;
                controller.holder.toggle();
                int zoom = controller.holder.isToggled ? 50 : 0;
                controller.seekBar.setProgress(zoom * 60);
                controller.applyEffect(controller.state, controller.getCurrentValue(), zoom);
                break;
            }
            case 9:
                // The recording has reached its time limit.
                ((PreviewRefreshTask) target).trimDialog.dismiss();
                break;
            case 12: {
                // The audio page is revealed: its controller is bound to the editor (player,
                // preview, music engine, strips), then the timeline is rebuilt.
                AudioPageFragment page = (AudioPageFragment) target;
                new TaskRunner(page, page.session, 9).run();
                break;
            }
            case 13: {
                // One second after a transition was picked on the timeline: touches count again.
                ProjectVideoFragment fragment = (ProjectVideoFragment) target;
                fragment.scrubberGuard.setVisibility(View.GONE);
                fragment.scrubController.scrolling = false;
                break;
            }
            default:
                throw new IllegalArgumentException("kind " + kind);
        }
    }
}
