/*
 * Logs one of two fixed billing errors chosen by kind: kind 0 logs that no SKU was found, and
 * every other kind logs that the billing client is not ready yet. Each case null-checks the
 * connector first, and no state is changed.
 */
package app.billing;

import android.util.Log;

import java.util.Objects;

public final class ErrorLogTask implements Runnable {
    public final int kind;
    public final BillingConnector connector;

    public ErrorLogTask(BillingConnector connector, int kind) {
        this.kind = kind;
        this.connector = connector;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                BillingConnector billingConnector = (BillingConnector) connector;

                Objects.requireNonNull(billingConnector);


                // The error type text comes from c_2.o with a different argument for each message.
                Log.d("BillingConnector", "Error type: " + android.support.v4.media.c_2.o(9) +
                        " Response code: 99 Message: No SKU found");
                break;
            default:
                BillingConnector billingConnector2 = (BillingConnector) connector;

                Objects.requireNonNull(billingConnector2);


                Log.d("BillingConnector", "Error type: " + android.support.v4.media.c_2.o(8) +
                        " Response code: 99 Message: Billing client is not ready yet");
        }
    }
}
