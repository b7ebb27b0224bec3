/*
 * Serves track-selection, trim, billing and player-listener callbacks from one class, with kind
 * choosing the branch and target and other holding the captured objects. For track selection it
 * turns a track group into a read-only list of per-track info; on the video path it first finds
 * the smallest format that still about fills the viewport, so each track can be flagged as within
 * that size. The billing path handles a product-details response by storing converted products,
 * then, if the client is ready, querying in-app purchases and, when subscriptions are supported,
 * subscription purchases.
 */
package app.billing;

import android.graphics.Point;
import android.util.Log;

import analytics.EventCollector;
import analytics.PlaybackEventListener;

import app.host.BillingResult;
import app.host.BillingResults;
import billingclient.PlayBillingClient;
import app.host.ProductDetails;
import billingclient.PurchasesQuery;

import callbacks.TimeListener;

import checks.ArgChecks;

import collect.ReadOnlyCollection;
import collect.ReadOnlyList;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.common.collect.Ordering;

import app.editor.TrimController;

import app.filter2.MediaUtils;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.Player;

import com.google.android.exoplayer2.source.TrackGroup;

import selection.ColorInfoBundles;

import app.editor.model.TrimPoint;

import app.trim.TrimPanel;

import com.google.android.exoplayer2.util.FlagSet;
import com.google.android.exoplayer2.util.ListenerSet;
import com.google.android.exoplayer2.util.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class QueryCallbackHandler implements TimeListener, ListenerSet.Event, ListenerSet.IterationFinishedEvent, ColorInfoBundles.TrackInfo.Factory {
    /**
     * Read by create and the one-argument invoke; setTimestamp, onSkuDetailsResponse and the
     * two-argument invoke ignore it.
     */
    public final int kind;
    public final Object other;
    public final Object target;

    public QueryCallbackHandler(Object obj, Object obj2, int i) {
        this.kind = i;
        this.target = obj;
        this.other = obj2;
    }

    @Override
    public final List create(int i, TrackGroup playlistBundle, int[] iArr) {
        switch (this.kind) {
            // Kind 7 builds one text track info per format, pairing each index with the entry at
            // the same index of iArr, so iArr needs at least as many entries as the group has
            // formats; the string in other goes to every info.
            case 7: {
                DefaultTrackSelector.Parameters constraints = (DefaultTrackSelector.Parameters) this.target;
                String str = (String) this.other;
                Ordering<Integer> sorter = ColorInfoBundles.intOrder;
                ReadOnlyList.Cursor cursor = ReadOnlyList.emptyCursor;
                ArgChecks.checkNonNegative(4, "initialCapacity");
                Object[] elements = new Object[4];
                int index = 0;
                int count = 0;
                while (index < playlistBundle.length) {
                    int support = iArr[index];
                    ColorInfoBundles.TextTrackInfo trackInfo = new ColorInfoBundles.TextTrackInfo(i, playlistBundle, index, constraints, support, str);
                    int newCount = count + 1;
                    // The array starts with room for 4 and grows through expandedCapacity only
                    // when the next element would not fit; a fifth track causes the first growth.
                    if (elements.length < newCount) {
                        elements = Arrays.copyOf(elements, ReadOnlyCollection.Builder.expandedCapacity(elements.length, newCount));
                    }
                    elements[count] = trackInfo;
                    index++;
                    count = newCount;
                }
                // Only the first count slots are exposed; an empty group yields an empty list.
                return ReadOnlyList.fromArray(elements, count);
            }
            // Any other kind is the video path: other holds support flags indexed by i, and
            // supports[i] is read once as the mixed support shared by every track info.
            default: {
                DefaultTrackSelector.Parameters constraints = (DefaultTrackSelector.Parameters) this.target;
                int[] supports = (int[]) this.other;
                Ordering<Integer> sorter = ColorInfoBundles.intOrder;
                int mixedSupport = supports[i];
                int viewportWidth = constraints.viewportWidth;
                int viewportHeight = constraints.viewportHeight;
                boolean allowRotation = constraints.viewportOrientationMayChange;
                int maxPixels;
                // A size cap is only worked out when both viewport sides are bounded; otherwise
                // maxPixels stays Integer.MAX_VALUE and every track counts as within size.
                if (viewportWidth != Integer.MAX_VALUE && viewportHeight != Integer.MAX_VALUE) {
                    maxPixels = Integer.MAX_VALUE;
                    for (int index = 0; index < playlistBundle.length; index++) {
                        Format item = playlistBundle.getFormat(index);
                        int width = item.width;
                        // Formats with non-positive width or height are skipped here and cannot
                        // set the cap.
                        if (width > 0) {
                            int height = item.height;
                            if (height > 0) {
                                int targetHeight;
                                int targetWidth;
                                // Swap the viewport sides when the item's orientation differs and rotation is allowed
                                if (allowRotation && (width > height ? 1 : 0) != (viewportWidth > viewportHeight ? 1 : 0)) {
                                    targetHeight = viewportWidth;
                                    targetWidth = viewportHeight;
                                } else {
                                    targetWidth = viewportWidth;
                                    targetHeight = viewportHeight;
                                }
                                int scaledWidth = width * targetHeight;
                                int scaledHeight = height * targetWidth;
                                Point point;
                                // Comparing width*targetHeight with height*targetWidth avoids
                                // division: a format at least as wide as the target fits to the
                                // full target width with a rounded-up height, otherwise to the
                                // full height with a rounded-up width. For 1920x1080 in a 1280x720
                                // viewport both products are 1382400, giving a fit of 1280 by
                                // (1382400+1919)/1920 = 720.
                                if (scaledWidth >= scaledHeight) {
                                    int sdkInt = Util.SDK_INT;
                                    // (a + b - 1) / b is integer division rounded up for positive
                                    // values.
                                    int fitHeight = (scaledHeight + width - 1) / width;
                                    point = new Point(targetWidth, fitHeight);
                                } else {
                                    int sdkInt = Util.SDK_INT;
                                    int fitWidth = (scaledWidth + height - 1) / height;
                                    point = new Point(fitWidth, targetHeight);
                                }
                                int itemWidth = item.width;
                                int itemHeight = item.height;
                                int pixels = itemWidth * itemHeight;
                                // A format qualifies when each side reaches at least 98% of the
                                // fit, truncated, which for a 1280x720 fit means 1254 and 705. The
                                // smallest qualifying pixel count becomes the cap, so with
                                // 1920x1080 and 1280x720 both present the cap is 921600. If none
                                // qualify, the cap stays Integer.MAX_VALUE.
                                if (itemWidth >= (int) (point.x * 0.98F) && itemHeight >= (int) (point.y * 0.98F) && pixels < maxPixels) {
                                    maxPixels = pixels;
                                }
                            }
                        }
                    }
                } else {
                    maxPixels = Integer.MAX_VALUE;
                }
                ReadOnlyList.Cursor cursor = ReadOnlyList.emptyCursor;
                ArgChecks.checkNonNegative(4, "initialCapacity");
                Object[] elements = new Object[4];
                int index = 0;
                int count = 0;
                while (index < playlistBundle.length) {
                    Format item = playlistBundle.getFormat(index);
                    int width = item.width;
                    int height;
                    int pixels;
                    // A side of -1 marks an unknown size, and such a format gets pixels = -1.
                    if (width != -1 && (height = item.height) != -1) {
                        pixels = width * height;
                    } else {
                        pixels = -1;
                    }
                    // With a cap, a track is within size only if its pixel count is known and does
                    // not exceed it; with cap 921600, 1280x720 and 640x360 pass while 1920x1080
                    // (2073600) does not.
                    boolean withinMaxSize = maxPixels == Integer.MAX_VALUE || pixels != -1 && pixels <= maxPixels;
                    int support = iArr[index];
                    ColorInfoBundles.VideoTrackInfo trackInfo = new ColorInfoBundles.VideoTrackInfo(i, playlistBundle, index, constraints, support, mixedSupport, withinMaxSize);
                    int newCount = count + 1;
                    if (elements.length < newCount) {
                        elements = Arrays.copyOf(elements, ReadOnlyCollection.Builder.expandedCapacity(elements.length, newCount));
                    }
                    elements[count] = trackInfo;
                    index++;
                    count = newCount;
                }
                return ReadOnlyList.fromArray(elements, count);
            }
        }
    }

    @Override
    public final void setTimestamp(int i, long j) {
        TrimPanel.TrimMoveListener trimCallback = (TrimPanel.TrimMoveListener) this.target;
        TrimPoint trimPoint = (TrimPoint) this.other;
        TrimPanel trimPanel = trimCallback.outer;
        // While dragging, playback is paused and the player's event listener cleared before any
        // position is read.
        if (trimPanel.dragging) {
            trimPanel.player.pausePlayback();
            trimPanel.player.player.eventListener = null;
        }
        // START and END store the player's current position in the panel; SPLIT reads it without
        // storing it, and any other value stores nothing.
        if (trimPoint == TrimPoint.START) {
            trimPanel.startTime = trimPanel.player.player.getCurrentPosition();
        } else if (trimPoint == TrimPoint.END) {
            trimPanel.endTime = trimPanel.player.player.getCurrentPosition();
        } else if (trimPoint == TrimPoint.SPLIT) {
            trimPanel.player.player.getCurrentPosition();
        }
        // Divides the timestamp by the playback speed and truncates; j = 3000 at speed 1.5 gives
        // 2000.
        long position = (long) (((double) j) / trimPanel.player.player.getPlaybackSpeed());
        TrimController trimHost = (TrimController) trimPanel.host;
        // The label shows the scaled position minus the clip start divided by 10000; with
        // clip.startTime = 10000000 the 2000 above becomes 1000 before formatting.
        String durationText = MediaUtils.formatDurationClock(position - trimHost.clip.startTime / 10000L);
        trimHost.label.setText(durationText);
    }

    public final void onSkuDetailsResponse(BillingResult billingResult, List list) {
        BillingConnector billingConnector = (BillingConnector) this.target;
        String string = (String) this.other;
        Objects.requireNonNull(billingConnector);
        // Logged at error level for every response, before the result code is checked.
        Log.e("xyz", "query product " + billingResult.responseCode + ", " + billingResult.debugMessage + ", " + list.size());
        // 1: subscriptions supported, 2: check failed, 3: disconnected
        int supportState = 2;
        // Any non-zero code skips to the end, which logs the failure and posts a
        // BillingErrorLogRunnable of type 2.
        if (billingResult.responseCode == 0) {
            // A successful but empty list is reported through ErrorLogTask kind 0, and nothing is
            // stored.
            if (list.isEmpty()) {
                billingConnector.log("Query SKU Details: data not found. Make sure SKU ids are configured on Play Console");
                billingConnector.uiHandler().post(new ErrorLogTask(billingConnector, 0));
                return;
            }
            billingConnector.log("Query SKU Details: data found");
            ArrayList arrayList = new ArrayList();
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                arrayList.add(billingConnector.toProductInfo((ProductDetails) iterator.next()));
            }
            // Appends rather than replaces, so each successful call adds its products to whatever
            // productInfoList already holds.
            billingConnector.productInfoList.addAll(arrayList);
            Log.e("abc", "all products size  " + list.size());
            Objects.requireNonNull(string);
            // Only "subs" and "inapp" are accepted, and both take the same path; any other value
            // throws IllegalStateException after the products were already appended, and null
            // throws NullPointerException on the line above.
            if (string.equals("subs") || string.equals("inapp")) {
                // The converted list is posted to the UI handler with DispatchTask kind 0 before
                // any purchase query starts.
                billingConnector.uiHandler().post(new DispatchTask(billingConnector, arrayList, 0));
                if (billingConnector.billingClient.isReady()) {
                    PlayBillingClient inAppClient = billingConnector.billingClient;
                    PurchasesQuery.Builder inAppBuilder = new PurchasesQuery.Builder();
                    inAppBuilder.productType = "inapp";
                    // In-app purchases are queried first, answered by PurchaseResponseHandler,
                    // whatever the subscription check below returns.
                    inAppClient.queryPurchases(new PurchasesQuery(inAppBuilder), new PurchaseResponseHandler(billingConnector));
                    PlayBillingClient client = billingConnector.billingClient;
                    // The check yields serviceDisconnected when the client is not ready, ok when
                    // subscriptions are supported, and featureNotSupported otherwise.
                    BillingResult supportResult = !client.isReady() ? BillingResults.serviceDisconnected : client.subscriptionsSupported ? BillingResults.ok : BillingResults.featureNotSupported;
                    int responseCode = supportResult.responseCode;
                    // A -1 code sets state 3, any other non-zero code leaves state 2, and 0 sets
                    // state 1.
                    if (responseCode == -1) {
                        billingConnector.log("Subscriptions support check: disconnected. Trying to reconnect...");
                        supportState = 3;
                    } else if (responseCode != 0) {
                        billingConnector.log("Subscriptions support check: error -> " + supportResult.responseCode + " " + supportResult.debugMessage);
                    } else {
                        billingConnector.log("Subscriptions support check: success");
                        supportState = 1;
                    }
                    // Subscription purchases are queried, answered by a CallbackAdapter of kind 0,
                    // only in state 1; states 2 and 3 end here after logging.
                    if (supportState == 1) {
                        PlayBillingClient subsClient = billingConnector.billingClient;
                        PurchasesQuery.Builder subsBuilder = new PurchasesQuery.Builder();
                        subsBuilder.productType = "subs";
                        subsClient.queryPurchases(new PurchasesQuery(subsBuilder), new CallbackAdapter(billingConnector, 0));
                        return;
                    }
                    return;
                }
                // A client that is not ready gets ErrorLogTask kind 1 posted, and no purchases are
                // queried.
                billingConnector.uiHandler().post(new ErrorLogTask(billingConnector, 1));
                return;
            }
            throw new IllegalStateException("SKU type is not implemented");
        }
        billingConnector.log("Query SKU Details: failed");
        billingConnector.uiHandler().post(new BillingErrorLogRunnable(billingConnector, billingResult, 2));
    }

    @Override
    public final void invoke(Object obj) {
        // Kinds 2, 4 and 5 send seek started, seek processed and player released; every other kind
        // sends rendered first frame.
        switch (this.kind) {
            case 2:
                ((PlaybackEventListener) obj).onSeekStarted();
                return;
            case 4:
                ((PlaybackEventListener) obj).onSeekProcessed();
                return;
            case 5:
                ((PlaybackEventListener) obj).onPlayerReleased();
                return;
            default:
                ((PlaybackEventListener) obj).onRenderedFirstFrame();
                return;
        }
    }

    @Override
    public final void invoke(Object obj, FlagSet booleanSparseArray) {
        // Wraps the flag set with the collector's eventTimes into an Events object and hands it,
        // with the player held in other, to each listener.
        EventCollector eventCollector = (EventCollector) this.target;
        Player loadItem = (Player) this.other;
        ((PlaybackEventListener) obj).onEvents(loadItem, new AnalyticsListener.Events(booleanSparseArray, eventCollector.eventTimes));
    }
}
