package app.billing.result;

/**
 * One purchased product, as the billing listeners receive it: the product id, the purchase token,
 * the purchase state (1 purchased), whether it renews, and the product it buys.
 */
public final class PurchaseResult {
    public final String productId;
    public final String purchaseToken;
    public final int purchaseState;
    public final boolean autoRenewing;
    public final PurchaseError product;

    public PurchaseResult(String productId, String purchaseToken, int purchaseState, boolean autoRenewing, PurchaseError product) {
        this.productId = productId;
        this.purchaseToken = purchaseToken;
        this.purchaseState = purchaseState;
        this.autoRenewing = autoRenewing;
        this.product = product;
    }
}
