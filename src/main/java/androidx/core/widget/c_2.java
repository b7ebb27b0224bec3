package androidx.core.widget;

import app.billing.TaskRunner;
import app.dialog.VideoExtractCallback;
import app.editor2.EditorAction;
import app.editor2.ProjectVideoFragment;
import app.playback.PlaybackController;
import app.playback.PreviewPlayer;
import app.ralletia.EditPanelController;
import app.transcode.TranscodeCallback;
import app.transcode.TranscodeSession;

import com.google.android.exoplayer2.ExoPlayer;

/**
 * One Runnable for several small jobs of the app, chosen by kind (an R8 lambda group that sits
 * under this package name). target must be the type its kind expects.
 */
public final class c_2 implements Runnable {
    public final Object target;
    public final int kind;

    public c_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 3:
                // A player stopped by a runtime-check error is prepared again.
                ((ExoPlayer) target).prepare();
                break;
            case 4:
                // Back in the edit layout: the preview snapshot is hidden.
                ((EditPanelController) target).controller.hide();
                break;
            case 7:
                // The new scale mode is in place: the snapshot shown meanwhile is hidden.
                ((PreviewPlayer) target).frameState.hide();
                break;
            case 8: {
                // The view was laid out again after the aspect ratio was set: the canvas scale is
                // applied to the new size.
                PlaybackController controller = (PlaybackController) target;
                controller.applyScaleType(controller.options, controller.options.freeAspect);
                break;
            }
            case 10: {
                // The timeline holds the reloaded clips: the clip list is rebuilt from them and
                // then follows the timeline.
                ProjectVideoFragment fragment = (ProjectVideoFragment) target;
                new TaskRunner(fragment.itemListView, new EditorAction(fragment, 2), 16).run();
                break;
            }
            case 13: {
                // The re-encode has finished: the waiting check task goes on with the new file.
                TranscodeSession session = ((TranscodeCallback) target).session;
                session.finished.set(true);
                synchronized (session.lock) {
                    session.lock.notifyAll();
                }
                break;
            }
            case 14:
                // Extraction cancelled: only the progress dialog closes.
                ((VideoExtractCallback) target).dialog.progressDialog.dismiss();
                break;
            default:
                throw new IllegalArgumentException("kind " + kind);
        }
    }
}
