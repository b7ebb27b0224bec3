/*
 * Holds a billing response code and debug message, and formats them as one readable line.
 */
package app.host;

import androidx.annotation.NonNull;

public final class BillingResult {
    public int responseCode;
    public java.lang.String debugMessage;

    @Override
    @NonNull
    public final java.lang.String toString() {
        int responseCode = this.responseCode;
        // Touches z7.i_2 before the lookup; the value itself is unused.
        int ignored = z7.i_2.a;
        // Codes absent from z7.a_2.c print as RESPONSE_CODE_UNSPECIFIED instead of failing the
        // lookup.
        return "Response Code: " + ((!z7.a_2.c.containsKey(Integer.valueOf(responseCode))) ? z7.a_2.RESPONSE_CODE_UNSPECIFIED : (z7.a_2) z7.a_2.c.get(Integer.valueOf(responseCode))).toString() + ", Debug Message: " + this.debugMessage;
    }
}
