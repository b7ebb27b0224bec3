/*
 * Serves several unrelated callbacks from one class. The constructor stores a kind code and up to
 * two captured objects, and each interface method casts target and other to the types it needs, so
 * an instance only works through the callback it was built for. Billing acknowledgement results,
 * scrub timestamps, paired Provider handlers and player listener events all pass through here.
 */
package app.billing;

import analytics.PlaybackEventListener;

import app.host.BillingResult;

import callbacks.TimeListener;

import app.editor.TrimController;

import app.welvatix.adapter.AlbumCategoryAdapter;

import inject.LazyValue;
import javax.inject.Provider;

import app.billing.result.PurchaseResult;

import runtime.Platform;

import app.trim.ScrubAnimator;

import com.google.android.exoplayer2.util.ListenerSet;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicLong;

public final class AcknowledgeCallbackHandler implements TimeListener, AlbumCategoryAdapter.AlbumActionListener, ListenerSet.Event, LazyValue.Handler {
    public final int kind;
    public final Object other;
    public final Object target;

    /**
     * Arguments are stored as given and not cast here, so a wrong pairing only fails with
     * ClassCastException once the matching callback fires.
     */
    public AcknowledgeCallbackHandler(Object obj, Object obj2, int i) {
        this.kind = i;
        this.target = obj;
        this.other = obj2;
    }

    public final void onAcknowledgeResult(BillingResult billingResult) {
        BillingConnector billingConnector = (BillingConnector) this.target;
        PurchaseResult purchaseResult = (PurchaseResult) this.other;
        Objects.requireNonNull(billingConnector);
        // Response code 0 means success; only then is a TaskRunner of kind 1 carrying the purchase
        // posted to the connector's UI handler.
        if (billingResult.responseCode == 0) {
            billingConnector.uiHandler().post(new TaskRunner(billingConnector, purchaseResult, 1));
            return;
        }
        // The failure path logs the debug message through the connector, then posts a
        // BillingResponseLogRunnable of type 2, which takes that class's default branch.
        billingConnector.log(android.support.v4.media.c_2.j("Handling acknowledges: error during acknowledgment attempt: ").append(billingResult.debugMessage).toString());
        billingConnector.uiHandler().post(new BillingResponseLogRunnable(billingConnector, billingResult, 2));
    }

    @Override
    public final void setTimestamp(int i, long j) {
        ScrubAnimator.ScrubCallback scrubCallback = (ScrubAnimator.ScrubCallback) this.target;
        AtomicLong atomicLong = (AtomicLong) this.other;
        ScrubAnimator scrubAnimator = scrubCallback.scrubAnimator;
        scrubAnimator.player.player.eventListener = null;
        // Stores j minus the clip start divided by 10000 (integer division); j = 5000 with
        // startTime = 20000000 gives 5000 - 2000 = 3000. It must be set before the label update
        // reads it back.
        atomicLong.set(j - ((TrimController) scrubAnimator.host).clip.startTime / 10000L);
        ScrubAnimator.updateTimeLabel(scrubAnimator, atomicLong.get());
        scrubAnimator.moveAnimator.start();
        scrubAnimator.timeAnimator.start();
    }

    @Override
    public final void handle(Provider provider) {
        LazyValue.Handler handler = (LazyValue.Handler) this.target;
        LazyValue.Handler handler2 = (LazyValue.Handler) this.other;
        int level = Platform.level;
        // target runs before other with the same provider; if target throws, other is not called.
        handler.handle(provider);
        handler2.handle(provider);
    }

    @Override
    public final void invoke(Object obj) {
        // Kinds 4 and 5 send the loading start and finish events; any other kind sends both DRM
        // session acquired events, in that order.
        switch (this.kind) {
            case 4:
                ((PlaybackEventListener) obj).onLoadingStarted();
                return;
            case 5:
                ((PlaybackEventListener) obj).onLoadingFinished();
                return;
            default:
                PlaybackEventListener listener = (PlaybackEventListener) obj;
                listener.onDrmSessionAcquired();
                listener.onDrmSessionStateAcquired();
                return;
        }
    }
}
