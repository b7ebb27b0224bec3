/*
 * Holds the fields that describe a purchase flow: products, subscription replacement data, an
 * account id and flags. ProductDetailsParams pairs one ProductDetails with an offer token. Its
 * Builder copies the token from the product's offer details and refuses to build unless both
 * values are present.
 */
package app.host;

import androidx.annotation.NonNull;

public final class BillingFlowParams {
    public java.util.ArrayList productDetailsParamsList;
    public com.google.common.collect.ImmutableList productDetailsList;
    public app.host.BillingFlowParams.SubscriptionUpdateParams subscriptionUpdateParams;
    public java.lang.String oldPurchaseToken;
    public java.lang.String accountId;
    public boolean isSubscriptionUpdate;
    public boolean isOfferPersonalized;

    public final static class SubscriptionUpdateParams {
        public int replacementMode;
        public java.lang.String oldPurchaseToken;

        /**
         * replacementMode starts at 0 and oldPurchaseToken at null until the caller sets them.
         */
        public SubscriptionUpdateParams() {
            this.replacementMode = 0;
        }
    }

    public final static class ProductDetailsParams {
        public final ProductDetails productDetails;
        public final java.lang.String offerToken;

        public ProductDetailsParams(app.host.BillingFlowParams.ProductDetailsParams.Builder builder) {
            super();
            this.productDetails = builder.productDetails;
            this.offerToken = builder.offerToken;
        }

        public final static class Builder {
            public ProductDetails productDetails;
            public java.lang.String offerToken;

            @NonNull
            public final ProductDetailsParams.Builder setProductDetails(@NonNull ProductDetails productDetails) {
                this.productDetails = productDetails;
                // When getOfferDetails() returns null, offerToken keeps its previous value, so
                // build may still reject a missing token.
                if (productDetails.getOfferDetails() != null) {
                    java.util.Objects.requireNonNull(productDetails.getOfferDetails());
                    this.offerToken = productDetails.getOfferDetails().offerToken;
                }
                return this;
            }

            @NonNull
            public final app.host.BillingFlowParams.ProductDetailsParams build() {
                // build throws NullPointerException with these messages when either value is null,
                // for example for a product that has no offer details.
                java.util.Objects.requireNonNull(this.productDetails, "ProductDetails is required for constructing ProductDetailsParams.");
                java.util.Objects.requireNonNull(this.offerToken, "offerToken is required for constructing ProductDetailsParams.");
                return new ProductDetailsParams(this);
            }
        }
    }
}
