// Stands in for the ironSource SDK's internal ad-unit event dispatcher (R8 name com.ironsource.mediationsdk.adunit.b.d_2).
package com.ironsource.mediationsdk.adunit.b;

import java.util.Map;

/**
 * Sends ad-unit events to the ad network. There is no ad server here, so events go nowhere.
 */
public class d_2 {

    public void b(b_2 event, Map<String, Object> extraData, long timeMillis) {
    }
}
