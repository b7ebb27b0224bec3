/*
 * Logs a failed billing result at debug level under the tag "BillingConnector", as one line
 * holding an error type, the response code and the debug message. The constructor's type picks
 * which constant, 13, 17 or 4, supplies the error-type part. MixedCallbackHandler posts one with
 * type 2 to the connector's UI handler after a failed consumption, so the line is written later on
 * that handler's thread.
 */
package app.billing;

import android.util.Log;

import app.host.BillingResult;

import java.util.Objects;

public final class BillingCodeLogRunnable implements Runnable {
    /**
     * Only 0 and 1 have their own branches; every other value, including the 2 passed after a
     * failed consumption, takes the default branch.
     */
    public final int type;
    public final BillingConnector connector;
    public final BillingResult result;

    public BillingCodeLogRunnable(BillingConnector billingConnector, BillingResult billingResult, int i) {
        this.type = i;
        this.connector = billingConnector;
        this.result = billingResult;
    }

    @Override
    public final void run() {
        // The three branches differ only in the constant handed to c_2.o: 13 for type 0, 17 for
        // type 1, 4 otherwise.
        switch (this.type) {
            case 0:
                BillingConnector billingConnector = this.connector;
                BillingResult billingResult = this.result;
                // Throws NullPointerException when connector is null, before anything is logged; a
                // null result fails on the next line when its fields are read.
                Objects.requireNonNull(billingConnector);
                int responseCode = billingResult.responseCode;
                String debugMessage = billingResult.debugMessage;
                // The line reads "Error type: ", the constant's part, " Response code: ", the code
                // and " Message: ", the text; for code 7 and message "x" it ends "Response code: 7
                // Message: x".
                StringBuilder builder = android.support.v4.media.c_2.j("Error type: ");
                builder.append(android.support.v4.media.c_2.o(13));
                builder.append(" Response code: ");
                builder.append(responseCode);
                builder.append(" Message: ");
                builder.append(debugMessage);
                Log.d("BillingConnector", builder.toString());
                return;
            case 1:
                BillingConnector billingConnector2 = this.connector;
                BillingResult billingResult2 = this.result;
                Objects.requireNonNull(billingConnector2);
                int responseCode2 = billingResult2.responseCode;
                String debugMessage2 = billingResult2.debugMessage;
                StringBuilder builder2 = android.support.v4.media.c_2.j("Error type: ");
                builder2.append(android.support.v4.media.c_2.o(17));
                builder2.append(" Response code: ");
                builder2.append(responseCode2);
                builder2.append(" Message: ");
                builder2.append(debugMessage2);
                Log.d("BillingConnector", builder2.toString());
                return;
            default:
                BillingConnector billingConnector3 = this.connector;
                BillingResult billingResult3 = this.result;
                Objects.requireNonNull(billingConnector3);
                int responseCode3 = billingResult3.responseCode;
                String debugMessage3 = billingResult3.debugMessage;
                StringBuilder builder3 = android.support.v4.media.c_2.j("Error type: ");
                builder3.append(android.support.v4.media.c_2.o(4));
                builder3.append(" Response code: ");
                builder3.append(responseCode3);
                builder3.append(" Message: ");
                builder3.append(debugMessage3);
                Log.d("BillingConnector", builder3.toString());
                return;
        }
    }
}
