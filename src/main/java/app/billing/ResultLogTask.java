/*
 * Logs the response code and debug message of a stored billing result under one of two error types
 * chosen by kind, with kind 0 for one type and every other kind for the other. Both cases
 * null-check the connector and only log, changing no state. The line is built on a StringBuilder
 * returned by c_2.j, seeded with the "Error type: " prefix, to which the type, code and message
 * are appended in that order.
 */
package app.billing;

import android.util.Log;

import app.host.BillingResult;

import java.util.Objects;

public final class ResultLogTask implements Runnable {
    public final int kind;
    public final BillingConnector connector;
    public final BillingResult billingResult;

    public ResultLogTask(BillingConnector connector, BillingResult billingResult,
                  int kind) {
        this.kind = kind;
        this.connector = connector;
        this.billingResult = billingResult;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                BillingConnector billingConnector = (BillingConnector) connector;

                BillingResult billingResult = this.billingResult;

                Objects.requireNonNull(billingConnector);

                // A null billingResult fails here with NullPointerException, since the constructor
                // stores it unchecked.
                String debugMessage = billingResult.debugMessage;
                int responseCode = billingResult.responseCode;

                Log.d("BillingConnector", android.support.v4.media.c_2.j("Error type: ")
                        .append(android.support.v4.media.c_2.o(12))
                        .append(" Response code: ")
                        .append(responseCode)
                        .append(" Message: ")
                        .append(debugMessage)
                        .toString());
                break;
            }
            default: {
                BillingConnector billingConnector = (BillingConnector) connector;

                BillingResult billingResult = this.billingResult;

                Objects.requireNonNull(billingConnector);

                String debugMessage = billingResult.debugMessage;
                // The default case reads the same two fields as kind 0, so the two log lines
                // differ only in the type argument passed to c_2.o.
                int responseCode = billingResult.responseCode;

                Log.d("BillingConnector", android.support.v4.media.c_2.j("Error type: ")
                        .append(android.support.v4.media.c_2.o(16))
                        .append(" Response code: ")
                        .append(responseCode)
                        .append(" Message: ")
                        .append(debugMessage)
                        .toString());
            }
        }
    }
}
