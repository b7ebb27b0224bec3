// Stands in for Play Billing's internal buy-intent request with extra parameters (R8 name app.host.l_2).
package app.host;

import android.os.Bundle;

import java.util.concurrent.Callable;

/**
 * Asks the store for a buy intent. There is no store here: the reply is always BILLING_UNAVAILABLE
 * (3) with no intent, so no purchase flow starts and nothing is bought.
 */
public final class l_2 implements Callable<Bundle> {

    public l_2(Object client, int apiVersion, String productId, String productType, Object params, Bundle extraParams) {
    }

    @Override
    public Bundle call() {
        Bundle reply = new Bundle();
        reply.putInt("RESPONSE_CODE", 3);
        reply.putString("DEBUG_MESSAGE", "Billing service unavailable on device.");
        return reply;
    }
}
