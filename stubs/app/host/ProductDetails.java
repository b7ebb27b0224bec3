// Stands in for Play Billing's ProductDetails (and its offer and pricing-phase types), not served by Maven Central.
package app.host;

import java.util.List;

/**
 * One product as the store describes it: id, type ("subs" or "inapp"), the package that sells it,
 * its details token, and its offers with their pricing phases.
 */
public final class ProductDetails {
    public final String productId;
    public final String productType;
    public final String packageName;
    public final String skuDetailsToken;
    /** The offers of a subscription, or null for a one-time product. */
    public final List<OfferDetails> subscriptionOfferDetails;
    private final OfferDetails oneTimeOfferDetails;

    public ProductDetails(String productId, String productType, String packageName, String skuDetailsToken,
            OfferDetails oneTimeOfferDetails, List<OfferDetails> subscriptionOfferDetails) {
        this.productId = productId;
        this.productType = productType;
        this.packageName = packageName;
        this.skuDetailsToken = skuDetailsToken;
        this.oneTimeOfferDetails = oneTimeOfferDetails;
        this.subscriptionOfferDetails = subscriptionOfferDetails;
    }

    /** The offer of a one-time product, or null for a subscription. */
    public OfferDetails getOfferDetails() {
        return oneTimeOfferDetails;
    }

    /** One offer: the token that buys it and its pricing phases in order (a free trial first). */
    public static final class OfferDetails {
        public final String offerToken;
        public final List<PricingPhase> pricingPhases;

        public OfferDetails(String offerToken, List<PricingPhase> pricingPhases) {
            this.offerToken = offerToken;
            this.pricingPhases = pricingPhases;
        }
    }

    /** One phase of an offer: its price as shown to the user and in micros (0 for a free trial). */
    public static final class PricingPhase {
        public final String formattedPrice;
        public final long priceAmountMicros;

        public PricingPhase(String formattedPrice, long priceAmountMicros) {
            this.formattedPrice = formattedPrice;
            this.priceAmountMicros = priceAmountMicros;
        }
    }
}
