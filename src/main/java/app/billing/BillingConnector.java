package app.billing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.google.common.collect.ImmutableList;

import app.billing.result.PurchaseError;
import app.billing.result.PurchaseResult;
import app.billing2.PurchaseType;
import app.host.ProductDetails;
import app.host.QueryProductDetailsParams;
import billingclient.PlayBillingClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Drives the billing client for the app. startConnection connects, asks for the details of the
 * subscription ids and then for the user's purchases; the replies go through the billing tasks of
 * this package (QueryCallbackHandler, PurchaseResponseHandler, CallbackAdapter, DispatchTask,
 * BackgroundTask, TaskRunner), which post the results to billingManager on the main thread.
 */
public final class BillingConnector {
    public final Context context;
    public List<String> subscriptionIds = new ArrayList<>();
    public boolean autoAcknowledge;
    public boolean autoConsume;
    public boolean enableLogging;
    public BillingCallback billingManager;
    public final PlayBillingClient billingClient;
    /** The products the store has described, as the listeners receive them. */
    public final List<PurchaseError> productInfoList = new ArrayList<>();
    /** The purchases the store has reported. */
    public final List<PurchaseResult> purchasedProducts = new ArrayList<>();
    private boolean purchasedProductsFetched;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public BillingConnector(Context context) {
        this.context = context;
        this.billingClient = new PlayBillingClient(context, new PurchaseResponseHandler(this));
    }

    /** Connects, then asks for the details of the subscription ids. */
    public final void startConnection() {
        billingClient.startConnection();
        log("Billing service: connected");
        if (subscriptionIds.isEmpty()) {
            return;
        }
        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        for (String id : subscriptionIds) {
            QueryProductDetailsParams.Product.Builder product = new QueryProductDetailsParams.Product.Builder();
            product.productId = id;
            product.productType = "subs";
            products.add(product.build());
        }
        QueryProductDetailsParams.Builder params = new QueryProductDetailsParams.Builder();
        params.productList = ImmutableList.copyOf(products);
        billingClient.queryProductDetails(new QueryProductDetailsParams(params), new QueryCallbackHandler(this, "subs", 0));
    }

    public final boolean hasSku(String productId) {
        return subscriptionIds.contains(productId);
    }

    public final PurchaseError toProductInfo(ProductDetails productDetails) {
        List<ProductDetails.OfferDetails> offers = productDetails.subscriptionOfferDetails;
        return new PurchaseError(productDetails.productId, productDetails, offers != null ? offers : Collections.<ProductDetails.OfferDetails>emptyList());
    }

    /**
     * Records the store's purchases and posts them: the answer to a query (isQuery) goes to
     * BackgroundTask 0 as the list of owned products, a new purchase to TaskRunner 0.
     */
    public final void processPurchases(PurchaseType type, List purchases, boolean isQuery) {
        List<PurchaseResult> results = new ArrayList<>();
        for (Object item : purchases) {
            Purchase purchase = (Purchase) item;
            for (String productId : purchase.getProducts()) {
                results.add(new PurchaseResult(productId, purchase.getPurchaseToken(), purchase.getPurchaseState(),
                        purchase.isAutoRenewing(), findProduct(productId)));
            }
        }
        purchasedProducts.addAll(results);
        if (isQuery) {
            purchasedProductsFetched = true;
            uiHandler().post(new BackgroundTask(this, type, results, 0));
        } else {
            uiHandler().post(new TaskRunner(this, results, 0));
        }
    }

    /** 1: client not ready, 2: purchases not fetched yet, 3: purchased, 4: not purchased. */
    public final int getPurchaseState(PurchaseError product) {
        if (!billingClient.isReady()) {
            return 1;
        }
        if (!purchasedProductsFetched) {
            return 2;
        }
        for (PurchaseResult purchase : purchasedProducts) {
            if (purchase.productId.equals(product.productId) && purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                return 3;
            }
        }
        return 4;
    }

    public final void reportError(String message) {
        Log.d("BillingConnector", "Error: " + message);
    }

    public final void log(String message) {
        if (enableLogging) {
            Log.d("BillingConnector", message);
        }
    }

    public final Handler mainHandler() {
        return handler;
    }

    public final Handler uiHandler() {
        return handler;
    }

    private PurchaseError findProduct(String productId) {
        for (PurchaseError product : productInfoList) {
            if (product.productId.equals(productId)) {
                return product;
            }
        }
        return new PurchaseError(productId, null, Collections.<ProductDetails.OfferDetails>emptyList());
    }
}
