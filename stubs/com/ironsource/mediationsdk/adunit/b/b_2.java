// Stands in for the ironSource SDK's internal ad-unit event type (R8 name com.ironsource.mediationsdk.adunit.b.b_2).
package com.ironsource.mediationsdk.adunit.b;

/**
 * One kind of ad-unit event.
 */
public final class b_2 {
}
