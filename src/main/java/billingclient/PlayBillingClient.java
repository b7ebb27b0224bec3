// Stands in for Play Billing's BillingClient and the Play Store service behind it (not served by Maven Central).
package billingclient;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.Purchase;

import app.billing.QueryCallbackHandler;
import app.host.BillingResult;
import app.host.BillingResults;
import app.host.ProductDetails;
import app.host.PurchasesResponseListener;
import app.host.PurchasesUpdatedListener;
import app.host.QueryProductDetailsParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/**
 * The billing client with a stand-in store behind it. The store connects at once, describes every
 * product asked for (a subscription gets a free trial and then a monthly price, so the sales
 * screen can show it), holds no purchases and sells nothing: the user has not purchased. Only a
 * test's own call to setPurchasedForTest makes it report a purchase. Replies come on the main
 * thread, as the real client's do.
 */
public final class PlayBillingClient {
    public final Context context;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final String libraryVersion = "stand-in";
    public boolean subscriptionsSupported;
    public boolean extraParamsSupported;
    public boolean apiVersion9Supported;
    public boolean offerTokenSupported;
    public boolean packageNameSupported;
    public boolean multiItemSupported;
    public boolean productDetailsSupported;
    public boolean pendingPurchasesEnabled;
    public boolean alternativeBillingEnabled;

    private static String purchasedSubscriptionId;
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    public PlayBillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * For tests only: the store reports the subscription as bought (null: nothing bought, the
     * default). The app never calls this.
     */
    public static void setPurchasedForTest(String subscriptionId) {
        purchasedSubscriptionId = subscriptionId;
    }

    /** Binds to the store, which is there at once and supports every feature the app asks for. */
    public void startConnection() {
        ready = true;
        subscriptionsSupported = true;
        extraParamsSupported = true;
        apiVersion9Supported = true;
        offerTokenSupported = true;
        packageNameSupported = true;
        multiItemSupported = true;
        productDetailsSupported = true;
        pendingPurchasesEnabled = true;
    }

    public boolean isReady() {
        return ready;
    }

    /** Describes each product asked for and hands the list to the callback. */
    public void queryProductDetails(QueryProductDetailsParams params, final QueryCallbackHandler callback) {
        final List<ProductDetails> products = new ArrayList<>();
        String packageName = context == null ? "" : context.getPackageName();
        for (Object item : params.productList) {
            QueryProductDetailsParams.Product product = (QueryProductDetailsParams.Product) item;
            String token = "details-" + product.productId;
            if ("subs".equals(product.productType)) {
                ProductDetails.OfferDetails offer = new ProductDetails.OfferDetails("offer-" + product.productId, Arrays.asList(
                        new ProductDetails.PricingPhase("Free", 0L), new ProductDetails.PricingPhase("$4.99", 4990000L)));
                products.add(new ProductDetails(product.productId, product.productType, packageName, token, null,
                        Collections.singletonList(offer)));
            } else {
                ProductDetails.OfferDetails offer = new ProductDetails.OfferDetails("offer-" + product.productId,
                        Collections.singletonList(new ProductDetails.PricingPhase("$4.99", 4990000L)));
                products.add(new ProductDetails(product.productId, product.productType, packageName, token, offer, null));
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSkuDetailsResponse(BillingResults.ok, products);
            }
        });
    }

    /** Lists the purchases of the query's type: none, unless a test has set a subscription bought. */
    public void queryPurchases(PurchasesQuery query, final PurchasesResponseListener responseListener) {
        final List<Purchase> purchases = new ArrayList<>();
        if (purchasedSubscriptionId != null && "subs".equals(query.productType)) {
            purchases.add(new Purchase(purchasedSubscriptionId, "token-" + purchasedSubscriptionId, true));
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                responseListener.onQueryPurchasesResponse(BillingResults.ok, purchases);
            }
        });
    }

    /** Tells the purchases listener how a purchase attempt ended, with no purchases. */
    public void reportPurchasesUpdated(final BillingResult result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onPurchasesUpdated(result, null);
            }
        });
    }

    /**
     * Runs a store request and returns its result. The stand-in store answers at once, so the
     * request runs here and the timeout is never reached.
     */
    public <T> Future<T> execute(Callable<T> request, long timeoutMillis, Runnable onTimeout, Handler timeoutHandler) {
        FutureTask<T> task = new FutureTask<>(request);
        task.run();
        return task;
    }
}
