// Stands in for the ironSource SDK's internal device-status reader (R8 name com.ironsource.environment.h_2).
package com.ironsource.environment;

import android.content.Context;

/**
 * Reads device facts for the ad network. There is no advertising id service here, so there is no
 * id to report.
 */
public final class h_2 {

    private h_2() {
    }

    /** The advertising id and the limit-tracking flag, or null when there is no id. */
    public static String[] C(Context context) {
        return null;
    }
}
