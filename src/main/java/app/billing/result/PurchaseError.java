package app.billing.result;

import app.host.ProductDetails;

import java.util.List;

/**
 * One product the store offers, as the billing listeners receive it: its id, the store's details
 * and the subscription offers (ProductDetails.OfferDetails) with their prices.
 */
public final class PurchaseError {
    public final String productId;
    public final ProductDetails productDetails;
    public final List<ProductDetails.OfferDetails> offers;

    public PurchaseError(String productId, ProductDetails productDetails, List<ProductDetails.OfferDetails> offers) {
        this.productId = productId;
        this.productDetails = productDetails;
        this.offers = offers;
    }
}
