package androidx.constraintlayout.helper.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.view.View;
import android.view.animation.LinearInterpolator;

import app.audio.PreviewTickTask;
import app.audio.RecordingDialog;
import app.dialog.DurationAnimatorUpdateListener;
import app.dialog.ExtractAudioDialog;
import app.dialog.PlaybackAnimatorListener;
import app.editor.TransitionController;
import app.editor2.AnimationEndListener;
import app.filter2.MediaUtils;
import app.gallery.FilePickerFragment;
import app.landing.DraftFragment;

import com.galdafen.addmusictovideo.activities.ExportActivity;
import com.galdafen.addmusictovideo.services.ExportService;
import com.galdafen.welvatix.activities.WelvaTixActivity;

/**
 * One Runnable for several small jobs of the app, chosen by kind (an R8 lambda group that sits
 * under this package name). target must be the type its kind expects.
 */
public final class a_2 implements Runnable {
    public final Object target;
    public final int kind;

    public a_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 2: {
                // After layout, the selection strip shows its last item.
                FilePickerFragment fragment = (FilePickerFragment) target;
                fragment.selectedRecyclerView.smoothScrollToPosition(Math.max(0, fragment.adapter.selectedItems.size() - 1));
                break;
            }
            case 4:
                // The export ended without a result.
                ExportActivity.showErrorDialog((ExportActivity) target);
                break;
            case 6: {
                // The transition preview has played out: it starts again.
                TransitionController controller = (TransitionController) target;
                controller.startTransition(controller.trackIndex, controller.computeOffset(controller.currentSegment.interval), true);
                break;
            }
            case 7: {
                // One second of recording: the counter moves on, and the limit ends the recording.
                RecordingDialog dialog = ((PreviewTickTask) target).trimDialog;
                dialog.elapsedSeconds++;
                long elapsedMs = dialog.elapsedSeconds * 1000L;
                dialog.counterText.setText(MediaUtils.formatDurationClock(elapsedMs));
                if (dialog.startOffset + elapsedMs >= dialog.durationLimit) {
                    dialog.dismiss();
                }
                break;
            }
            case 8: {
                // The duplicated draft is scrolled into view.
                DraftFragment fragment = (DraftFragment) target;
                fragment.recyclerView.smoothScrollToPosition(Math.max(0, fragment.adapter.getItemCount() - 1));
                break;
            }
            case 12: {
                // The scroll hint has reached the end of the tool bar: it scrolls back.
                ObjectAnimator animator = ((AnimationEndListener) target).fragment.fadeAnimator;
                if (animator != null) {
                    animator.reverse();
                }
                break;
            }
            case 13:
                ExportService.cancelExport((ExportService) target);
                break;
            case 16: {
                // The scrubber has its width: the time scale and the two play animators are set.
                ExtractAudioDialog dialog = (ExtractAudioDialog) target;
                dialog.timeScale = (double) dialog.videoDuration / Math.max(1, dialog.scrubber.getScrubberWidth());
                dialog.thumbAnimator = new ObjectAnimator();
                dialog.thumbAnimator.setInterpolator(new LinearInterpolator());
                dialog.thumbAnimator.addListener(new PlaybackAnimatorListener(dialog));
                dialog.playAnimator = ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(dialog.videoDuration);
                dialog.playAnimator.setInterpolator(new LinearInterpolator());
                dialog.playAnimator.addUpdateListener(new DurationAnimatorUpdateListener(dialog, dialog.videoDuration));
                dialog.configureThumbAnimator();
                break;
            }
            case 19: {
                // The song list could not be fetched.
                WelvaTixActivity activity = (WelvaTixActivity) target;
                Dialog dialog = activity.processingDialog;
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                activity.noAlbumView.setVisibility(View.VISIBLE);
                break;
            }
            default:
                throw new IllegalArgumentException("kind " + kind);
        }
    }
}
