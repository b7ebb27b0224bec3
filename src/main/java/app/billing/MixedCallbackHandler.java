/*
 * Routes billing consumption results, seek timestamps, crop-view resizes, player listener events,
 * list scrolling and export status through one class; kind selects the player event, and target
 * and other hold the objects each callback casts. A successful consumption removes the purchase
 * from the connector's list before work is posted to the UI handler. Export status wakes a thread
 * waiting on the monitor object passed as other.
 */
package app.billing;

import android.util.Size;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import analytics.PlaybackEventListener;

import app.host.BillingResult;

import callbacks.TimeListener;

import com.galdafen.addmusictovideo.fragments.editfeatures.EditCropFragment;
import com.galdafen.droid.mp4composition.player.GPUPlayerView;

import debug.DebugLog;

import app.export.VideoRenderer;

import app.callbacks.ShareCallback;

import app.filter2.CenterSmoothScroller;
import app.filter2.MediaUtils;
import app.filter2.ScrollOffsetCalculator;

import app.model.CropInfo;

import com.google.android.exoplayer2.PlaybackParameters;

import app.player.VideoPreviewController;

import app.billing.result.PurchaseResult;

import com.google.android.exoplayer2.util.ListenerSet;

import java.util.Objects;

public final class MixedCallbackHandler implements TimeListener, GPUPlayerView.ViewSizeChangedListener, ListenerSet.Event {
    public final int kind;
    public final Object other;
    public final Object target;

    public MixedCallbackHandler(Object obj, Object obj2, int i) {
        this.kind = i;
        this.target = obj;
        this.other = obj2;
    }

    public final void onConsumeResult(BillingResult billingResult) {
        BillingConnector billingConnector = (BillingConnector) this.target;
        PurchaseResult purchaseResult = (PurchaseResult) this.other;
        Objects.requireNonNull(billingConnector);
        // On code 0 the purchase leaves purchasedProducts first, then a task of kind 2 carrying
        // connector and purchase is posted to the UI handler.
        if (billingResult.responseCode == 0) {
            billingConnector.purchasedProducts.remove(purchaseResult);
            billingConnector.uiHandler().post(new androidx.constraintlayout.motion.widget.a_2(billingConnector, purchaseResult, 2));
            return;
        }
        // On failure the purchase stays in purchasedProducts, and a BillingCodeLogRunnable of type
        // 2 logs through its default branch.
        billingConnector.log(android.support.v4.media.c_2.j("Handling consumables: error during consumption attempt: ").append(billingResult.debugMessage).toString());
        billingConnector.uiHandler().post(new BillingCodeLogRunnable(billingConnector, billingResult, 2));
    }

    @Override
    public final void setTimestamp(int i, long j) {
        VideoPreviewController videoPreviewController = (VideoPreviewController) this.target;
        TimeListener timeListener = (TimeListener) this.other;
        // The player's event listener is cleared, then other is notified if given, and only after
        // that is the seek requested and an update scheduled.
        videoPreviewController.player.eventListener = null;
        if (timeListener != null) {
            timeListener.setTimestamp(i, j);
        }
        videoPreviewController.itemController.requestSeek(i, j);
        videoPreviewController.scheduleUpdate();
    }

    @Override
    public final void onViewSizeChanged() {
        EditCropFragment editCropFragment = (EditCropFragment) this.target;
        CropInfo cropInfo = (CropInfo) this.other;
        // Nothing happens while the crop view is hidden; otherwise a DispatchTask of kind 8 runs
        // later on the player view's queue rather than inside the resize callback.
        if (editCropFragment.cropVisible) {
            editCropFragment.player.post(new DispatchTask(editCropFragment, cropInfo, 8));
        }
    }

    @Override
    public final void invoke(Object obj) {
        // Kinds 5 to 8 send DRM keys loaded, playback settings changed, keys restored and keys
        // removed; any other kind sends session released. Only kind 6 reads other, as the new
        // PlaybackParameters.
        switch (this.kind) {
            case 5:
                ((PlaybackEventListener) obj).onDrmKeysLoaded();
                return;
            case 6:
                PlaybackParameters playbackSettings = (PlaybackParameters) this.other;
                ((PlaybackEventListener) obj).onPlaybackSettingsChanged(playbackSettings);
                return;
            case 7:
                ((PlaybackEventListener) obj).onDrmKeysRestored();
                return;
            case 8:
                ((PlaybackEventListener) obj).onDrmKeysRemoved();
                return;
            default:
                ((PlaybackEventListener) obj).onDrmSessionReleased();
                return;
        }
    }

    public final void scrollToPosition(int i) {
        RecyclerView.LayoutManager linearLayoutManager = (LinearLayoutManager) this.target;
        View recyclerView = (RecyclerView) this.other;
        Size size = MediaUtils.previewSize;
        DebugLog.printLine("scroll pos rec " + i);
        ScrollOffsetCalculator offsetCalculator = new ScrollOffsetCalculator();
        RecyclerView.SmoothScroller smoothScroller;
        // Without ScrollVectorProvider support no scroller is built and the call does nothing;
        // otherwise a CenterSmoothScroller using the RecyclerView's context drives the scroll.
        if (!(linearLayoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) {
            smoothScroller = null;
        } else {
            smoothScroller = new CenterSmoothScroller(offsetCalculator, recyclerView.getContext(), linearLayoutManager);
        }
        if (smoothScroller != null) {
            // The target position has to be set before the layout manager starts the scroll.
            smoothScroller.setTargetPosition(i);
            linearLayoutManager.startSmoothScroll(smoothScroller);
        }
    }

    public final void onPlaybackStatus(int i) {
        VideoRenderer videoExporter = (VideoRenderer) this.target;
        Object obj = this.other;
        Objects.requireNonNull(videoExporter);
        // Statuses -4 and -3 only wake one waiter on obj, -2 also marks failure, and every other
        // status is ignored; obj must be non-null or synchronized throws NullPointerException.
        if (i == -4 || i == -3) {
            synchronized (obj) {
                obj.notify();
            }
        } else if (i == -2) {
            synchronized (obj) {
                // failed is set inside the same monitor as notify, so a thread woken from waiting
                // on obj sees it once it holds the lock again.
                videoExporter.failed = true;
                obj.notify();
            }
            // The failure callback runs after the lock is released, and only when a listener is
            // set.
            ShareCallback callback = videoExporter.listener;
            if (callback != null) {
                callback.onExportFailed("Something went wrong!", "video");
            }
        }
    }
}
