// Stands in for Play Billing's com.android.billingclient.api.SkuDetails (not served by Maven Central).
package com.android.billingclient.api;

/**
 * Details of one product in the older SKU form. The callers only cast to it; the stand-in store
 * never hands one out.
 */
public class SkuDetails {
}
