/*
 * Runs one billing connector action chosen by kind: kind 0 starts the connection, and every other
 * kind null-checks the connector and logs that a pending purchase cannot be acknowledged yet.
 * Nothing else is changed.
 */
package app.billing;

import android.util.Log;

import java.util.Objects;

public final class ConnectorTask implements Runnable {
    public final int kind;
    public final BillingConnector connector;

    public ConnectorTask(BillingConnector connector, int kind) {
        this.kind = kind;
        this.connector = connector;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                connector.startConnection();
                break;
            default:
                BillingConnector billingConnector = (BillingConnector) connector;

                Objects.requireNonNull(billingConnector);


                // Logs only; the purchase is neither acknowledged nor retried here.
                Log.d("BillingConnector", "Error type: " + android.support.v4.media.c_2.o(7) +
                        " Response code: 99 Message: Warning: purchase can not be acknowledged because the state is PENDING. " +
                        "Please acknowledge the purchase later");
        }
    }
}
