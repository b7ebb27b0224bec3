// Stands in for Play Billing's internal plain buy-intent request (R8 name app.host.m_2).
package app.host;

import android.os.Bundle;

import java.util.concurrent.Callable;

/**
 * Asks the store for a buy intent without extra parameters. There is no store here: the reply is
 * always BILLING_UNAVAILABLE (3) with no intent, so nothing is bought.
 */
public final class m_2 implements Callable<Bundle> {

    public m_2(Object client, String productId, String productType, int unused) {
    }

    @Override
    public Bundle call() {
        Bundle reply = new Bundle();
        reply.putInt("RESPONSE_CODE", 3);
        reply.putString("DEBUG_MESSAGE", "Billing service unavailable on device.");
        return reply;
    }
}
