// Stands in for Play Billing's internal helper (R8 name z7.i_2): bundle reading and warning logs.
package z7;

import android.os.Bundle;
import android.util.Log;

/**
 * Reads the response code and debug message out of a store reply bundle and writes the billing
 * warnings to the log.
 */
public final class i_2 {

    /** The number of processor cores, read once. */
    public static final int a = Runtime.getRuntime().availableProcessors();

    private i_2() {
    }

    /** The RESPONSE_CODE of the bundle, or 6 (ERROR) when there is no bundle or no code. */
    public static int a(Bundle bundle, String tag) {
        if (bundle == null) {
            f(tag, "Unexpected null bundle received!");
            return 6;
        }
        Object code = bundle.get("RESPONSE_CODE");
        if (code instanceof Integer) {
            return (Integer) code;
        }
        f(tag, "Unexpected type for bundle response code: " + code);
        return 6;
    }

    /** The DEBUG_MESSAGE of the bundle, or an empty text. */
    public static String d(Bundle bundle, String tag) {
        if (bundle == null) {
            return "";
        }
        String message = bundle.getString("DEBUG_MESSAGE");
        return message == null ? "" : message;
    }

    public static void f(String tag, String message) {
        Log.w(tag, message);
    }

    public static void g(String tag, String message, Throwable throwable) {
        Log.w(tag, message, throwable);
    }
}
