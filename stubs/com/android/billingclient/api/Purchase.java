// Stands in for Play Billing's com.android.billingclient.api.Purchase (not served by Maven Central).
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

/**
 * One purchase as the store reports it: the products it covers, its token, its state and whether
 * it renews. The billing stand-in creates one only after a test has set the store to purchased.
 */
public class Purchase {

    private final String productId;
    private final String purchaseToken;
    private final boolean autoRenewing;

    public Purchase(String productId, String purchaseToken, boolean autoRenewing) {
        this.productId = productId;
        this.purchaseToken = purchaseToken;
        this.autoRenewing = autoRenewing;
    }

    public List<String> getProducts() {
        return Collections.singletonList(productId);
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    /** Always PURCHASED (1): the stand-in store has no pending purchases. */
    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public boolean isAutoRenewing() {
        return autoRenewing;
    }

    /** The purchase states the stand-in reports. */
    public static final class PurchaseState {
        public static final int PURCHASED = 1;

        private PurchaseState() {
        }
    }
}
