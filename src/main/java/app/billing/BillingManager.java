/*
 * Holds a billing connector, a result listener, a list of purchase errors and the purchases
 * gathered so far, plus a static instance field and a context. containsProduct lets callers add
 * each product id at most once.
 */
package app.billing;

import android.content.Context;

import app.state.ResultListener;
import app.billing.result.PurchaseError;
import app.billing.result.PurchaseResult;

import java.util.ArrayList;
import java.util.List;

public final class BillingManager implements BillingCallback {

    public static BillingManager instance;
    public BillingConnector connector;
    public ResultListener billingClient;
    public final ArrayList<PurchaseError> skuDetails = new ArrayList<>();
    public final ArrayList<PurchaseResult> purchases = new ArrayList<>();
    public Context context;

    /** Returns whether the list already holds an entry with the same product id. */
    public final boolean containsProduct(List<PurchaseResult> purchases, PurchaseResult purchaseResult) {
        for (PurchaseResult pr : purchases) {
            // contentEquals compares the ids exactly and is case-sensitive.
            if (pr.productId.contentEquals(purchaseResult.productId)) {
                return true;
            }
        }
        return false;
    }
}
