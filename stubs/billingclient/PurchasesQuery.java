// Stands in for Play Billing's QueryPurchasesParams, under the name the code gives it.
package billingclient;

/**
 * The parameters of a purchases query: the product type ("subs" or "inapp") to list.
 */
public final class PurchasesQuery {
    public final String productType;

    public PurchasesQuery(Builder builder) {
        this.productType = builder.productType;
    }

    /** Collects the product type before the query is built. */
    public static final class Builder {
        public String productType;
    }
}
