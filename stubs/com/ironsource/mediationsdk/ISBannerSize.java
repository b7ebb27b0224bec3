// Stands in for the ironSource SDK's banner sizes (the SDK is not served by Maven Central).
package com.ironsource.mediationsdk;

/**
 * A banner size; only the standard banner is used.
 */
public final class ISBannerSize {
    public static final ISBannerSize BANNER = new ISBannerSize();

    private ISBannerSize() {
    }
}
