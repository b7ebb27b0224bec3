/*
 * Routes callbacks from several unrelated listener interfaces to one held target object, which
 * each callback casts to the type it expects. A caller builds one adapter per use with the target
 * and a type code, then registers it where one of the interfaces is needed. Only invoke reads the
 * type code; every other callback ignores it. The callbacks here cover a bundle visit or
 * completion, files handed to a share flow, a seek on the preview player, a subscription purchase
 * query, and removing a picked file.
 */
package app.billing;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.edmodo.cropper.CropImageView;

import app.billing2.PurchaseType;
import app.bundle.BundleSource;
import app.bundle.ItemCollection;
import callbacks.TimeListener;
import com.google.android.exoplayer2.util.ListenerSet;
import app.editor3.EditorFlowController;
import app.editor3.ShareIntentHandler;
import app.editor3.TaskRunnable;
import app.filepicker.FileListAdapter;
import app.gallery.FilePickerFragment;
import app.host.BillingResult;
import app.host.PurchasesResponseListener;
import media.MediaItem;
import app.playback.PlaybackController;
import app.playback.StateTask;
import app.player.VideoPreviewController;
import app.sink.Completion;
import app.transcode.TranscodeSession;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public final class CallbackAdapter implements PurchasesResponseListener, FileListAdapter.RemoveListener, TimeListener, TranscodeSession.ResultListener, CropImageView.Callback, TranscodeSession.Marker, ListenerSet.Event {
    /**
     * Read only by invoke: 7 visits the target as a bundle source, and any other value completes
     * the argument instead.
     */
    public final int type;
    /**
     * Each callback casts this to its own expected type, so a target of the wrong type fails with
     * ClassCastException on the first call.
     */
    public final Object target;

    public CallbackAdapter(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void invoke(Object value) {
        // The argument's expected type depends on the branch: a visitor for type 7, a Completion
        // for any other value.
        switch(this.type) {
            case 7:
                BundleSource source = (BundleSource) this.target;
                ((ItemCollection.Visitor) value).visit(source);
                break;
            default:
                ((Completion)value).complete();
        }

    }

    @Override
    public final void onFilesReady(List list) {
        ShareIntentHandler shareHandler = (ShareIntentHandler) target;
        // An empty list returns to the landing screen and stops here, as long as the share handler
        // has a host controller.
        if (list.isEmpty()) {
            EditorFlowController flowController = shareHandler.host;
            if (flowController != null) {
                flowController.goToLanding();
                return;
            }
        }
        Executor executor = shareHandler.host.executor;
        Handler mainHandler = new Handler(Looper.getMainLooper());
        // The task gets the share handler, the files, the executor and a Handler on the main
        // looper; the trailing 0 is passed as given.
        TaskRunnable task = new TaskRunnable(shareHandler, list, executor, mainHandler, 0);
        // Runs on the controller's executor when there is one, otherwise inline
        if (executor != null) {
            executor.execute(task);
        } else {
            task.run();
        }
    }

    @Override
    public final void setTimestamp(int index, long timestamp) {
        VideoPreviewController preview = (VideoPreviewController)this.target;
        if (preview.player != null) {
            // Clears the player's event listener before the seek below is requested.
            preview.player.eventListener = null;
            PlaybackController controller = preview.itemController;
            // Any pending scheduled task is cancelled before a new one is scheduled, so repeated
            // seeks restart the 5000 ms window. For example, two calls 2 s apart cancel the first
            // task, and StateTask 1 runs 5 s after the second call.
            Future future = controller.scheduledTask;
            if (future != null) {
                future.cancel(true);
            }

            controller.ready.set(true);
            controller.scheduledTask = controller.scheduler.schedule(new StateTask(controller, 1), 5000L, TimeUnit.MILLISECONDS);
            controller = preview.itemController;
            // The new listener is installed before requestSeek, so it is in place when the seek is
            // made.
            controller.listener2 = new MultiCallbackAdapter(preview, 2);
            controller.requestSeek(index, timestamp);
        }

    }

    @Override
    public final void onQueryPurchasesResponse(BillingResult result, List purchasesList) {
        BillingConnector connector = (BillingConnector)this.target;
        // Response code 0 is the only success path; an empty list is still sent to
        // processPurchases as SUBS with the flag set to true.
        if (result.responseCode == 0) {
            if (purchasesList.isEmpty()) {
                connector.log("Query SUBS Purchases: the list is empty");
            } else {
                connector.log("Query SUBS Purchases: data found and progress " + purchasesList.size());
            }

            Log.e("xyz", "process subs purchases");
            Log.e("abc", "purchased product size " + purchasesList.size());
            connector.processPurchases(PurchaseType.SUBS, purchasesList, true);
        } else {
            connector.log("Query SUBS Purchases: failed");
        }

    }

    @Override
    public final void onRemoveClicked(MediaItem item) {
        FilePickerFragment fragment = (FilePickerFragment)this.target;
        // The file is removed first so that the count refreshed next already reflects the removal.
        fragment.adapter.removeFile(item);
        fragment.updateSelectedCount();
    }
}
