// Stand-in for ExoPlayer's Log utility as R8 renamed it.
package app.common;

import android.util.Log;

/**
 * Writes to the Android log.
 */
public final class AppLog {
    private AppLog() {
    }

    public static void error(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
