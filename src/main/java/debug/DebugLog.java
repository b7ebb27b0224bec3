package debug;

import android.util.Log;

/**
 * Debug traces of the editor, written to the log.
 */
public final class DebugLog {
    private DebugLog() {
    }

    public static void printLine(String message) {
        Log.d("DebugLog", message);
    }
}
