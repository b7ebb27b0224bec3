/*
 * Lazily created singleton over the ad and billing layers. It reports whether a slot's ad provider
 * is ready, asks a slot's provider to load with a callback, posts a delayed show, and connects
 * billing for subscriptions. Ad providers are read from mediaConfig's AdSlots, and billing state
 * comes from the ActivityHolder singleton's BillingManager.
 */
package app.media2;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import app.callback.AdCallback;
import app.admanager.AdManager;
import app.ads.AdSlots;
import app.billing.BillingManager;
import app.state.ActivityHolder;
import app.state.ResultListener;
import app.util.ThrottleRegistry;
import com.dorsavia.droid.bclcoverage.DelayedShowRunnable;
import ratingdialog.CrashlyticsLogger;

import java.util.ArrayList;
import java.util.Objects;

import app.billing.BillingConnector;

public final class MediaManager {
    public static volatile MediaManager instance;
    public AdManager mediaConfig = new AdManager();
    public ActivityHolder analytics = ActivityHolder.getInstance();
    public ThrottleRegistry provider;

    /**
     * Double-checked locking: the field is volatile, so threads that skip the lock still see the
     * fully built instance.
     */
    public static MediaManager getInstance() {
        if (instance == null) {
            synchronized (MediaManager.class) {
                if (instance == null) {
                    instance = new MediaManager();
                }
            }
        }
        return instance;
    }

    public MediaManager() {
        if (CrashlyticsLogger.cachedInstance == null) {
            synchronized (CrashlyticsLogger.class) {
                CrashlyticsLogger.cachedInstance = new CrashlyticsLogger();
            }
        }
        this.provider = ThrottleRegistry.getInstance();
        analytics = ActivityHolder.getInstance();
    }

    /**
     * Slot types 2 and 3 report their provider's readiness; any other type gives false.
     */
    public final boolean isEnabled(int morphType) {
        AdManager config = mediaConfig;
        config.getClass();
        Objects.requireNonNull(ThrottleRegistry.getInstance());
        AdSlots adsManager = config.slots;
        adsManager.getClass();

        switch (morphType) {
            case 2:
                return adsManager.typeTwoProvider.isReady();
            case 3:
                return adsManager.typeThreeProvider.isReady();
            default:
                return false;
        }
    }

    /**
     * The listener becomes the manager's billingClient. Then a connector on the manager's context,
     * with one subscription id and automatic acknowledge and consume, starts connecting. Manager
     * and connector are linked both ways only after startConnection returns.
     */
    public final void setup(ResultListener activity) {
        BillingManager manager = analytics.state;
        manager.getClass();

        ArrayList<String> subscriptions = new ArrayList<>();
        subscriptions.add("bcl_droid_amtv_monthly");
        manager.billingClient = activity;

        BillingConnector connector = new BillingConnector(manager.context);
        connector.subscriptionIds = subscriptions;
        connector.autoAcknowledge = true;
        connector.autoConsume = true;
        connector.enableLogging = true;
        connector.startConnection();

        manager.connector = connector;
        connector.billingManager = manager;
    }

    /**
     * Only types 0 and 3 pass the first check. The matching provider loads with no extra data and
     * the given callback, and a null provider does nothing.
     */
    public final void dispatch(Context context, int adType, AdCallback callback) {
        AdManager config = mediaConfig;
        config.getClass();
        if (adType != 0 && adType != 3) return;
        AdSlots adsManager = config.slots;
        adsManager.getClass();
        if (adType != 0) {
            if (adType != 2) {
                if (adType == 3 && adsManager.typeThreeProvider != null)
                    adsManager.typeThreeProvider.load(context, null, callback);
            } else if (adsManager.typeTwoProvider != null)
                adsManager.typeTwoProvider.load(context, null, callback);
        } else if (adsManager.typeZeroProvider != null) {
            adsManager.typeZeroProvider.load(context, null, callback);
        }
    }

    /**
     * The runnable is posted with zero delay on a Handler for the calling thread's looper, so the
     * show runs on a later pass of that looper, never inline.
     */
    public final void showDelayed(Context context, View container, int adType, int key, boolean noAds) {
        if (noAds) return;
        new Handler().postDelayed(new DelayedShowRunnable(this, context, container, adType, key), 0);
    }
}
