package androidx.constraintlayout.motion.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.HorizontalScrollView;

import app.billing.CallbackAdapter;
import app.billing.TaskRunner;
import app.editor2.AnimationEndListener;
import app.editor2.ProjectVideoFragment;
import app.editor3.EditorFlowController;
import app.editor3.ShareIntentHandler;
import app.media2.MediaManager;
import app.scan.MediaScanner;
import app.transcode.TranscodeCallback;
import app.transcode.TranscodeSession;

import com.galdafen.addmusictovideo.services.ExportService;

import java.util.ArrayList;
import java.util.List;

/**
 * One Runnable for several small jobs of the app that need two objects, chosen by kind (an R8
 * lambda group that sits under this package name). first and second must be the types their kind
 * expects.
 */
public final class a_2 implements Runnable {
    public final Object first;
    public final Object second;
    public final int kind;

    public a_2(Object first, Object second, int kind) {
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 2:
                // A consumed purchase is reported like an acknowledged one.
                new TaskRunner(first, second, 1).run();
                break;
            case 4: {
                // The shared media are checked, and re-encoded where needed, before the editor opens.
                ShareIntentHandler handler = (ShareIntentHandler) first;
                TranscodeSession session = new TranscodeSession(handler.host.activity);
                CallbackAdapter callback = new CallbackAdapter(handler, 4);
                session.listener = callback;
                session.marker = callback;
                session.executor = handler.host.executor;
                session.files = (List) second;
                session.pendingList = new ArrayList<>();
                session.startProcessing();
                break;
            }
            case 5:
                // The image scan has moved on: the processing dialog shows the new percentage.
                ((EditorFlowController) second).setDialogMessage(((MediaScanner) first).getProgressText());
                break;
            case 8: {
                // First visit hint: the tool bar scrolls to its end; AnimationEndListener brings it back.
                ProjectVideoFragment fragment = (ProjectVideoFragment) first;
                HorizontalScrollView scrollView = (HorizontalScrollView) second;
                if (scrollView == null || scrollView.getChildCount() == 0) {
                    fragment.appController.previewEnabled = true;
                    break;
                }
                int end = Math.max(0, scrollView.getChildAt(0).getWidth() - scrollView.getWidth());
                fragment.fadeAnimator = ObjectAnimator.ofInt(scrollView, "scrollX", 0, end);
                fragment.fadeAnimator.setDuration(600L);
                fragment.fadeAnimator.addListener(new AnimationEndListener(fragment));
                fragment.fadeAnimator.start();
                break;
            }
            case 9: {
                // The export is saved: its uri is kept for the share screen and broadcast.
                ExportService service = (ExportService) first;
                ExportService.exportStatus = String.valueOf(second);
                ExportService.exportState = 3;
                service.sendExportResult("_finished:" + second);
                if (service.notificationBuilder != null) {
                    service.notificationManager.cancel(100);
                }
                service.stopSelf();
                break;
            }
            case 10:
                // Non-buyers get the banner ad in the view, when one is available.
                MediaManager.getInstance().showDelayed((Context) first, (View) second, 0, 0, false);
                break;
            case 11: {
                // The re-encode failed: its partial output goes, and the waiting check task goes on.
                TranscodeSession session = ((TranscodeCallback) first).session;
                session.finished.set(false);
                try {
                    session.context.getContentResolver().delete((Uri) second, null, null);
                } catch (RuntimeException ignored) {
                    // Nothing was written, or it is not ours to delete.
                }
                synchronized (session.lock) {
                    session.lock.notifyAll();
                }
                break;
            }
            case 12:
                // The scrubber is laid out: it gets its timeline image.
                new TaskRunner(first, second, 2).run();
                break;
            default:
                throw new IllegalArgumentException("kind " + kind);
        }
    }
}
