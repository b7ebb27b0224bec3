/*
 * Rate-limits clicks across all subclasses. isClickAllowed returns false when it is called within
 * 500 ms of the previous call. Every call, allowed or not, resets the shared static timestamp.
 */
package app.filter2;

import android.os.SystemClock;
import android.view.View;

import ratingdialog.CrashlyticsLogger;

public abstract class ClickThrottle implements View.OnClickListener {

    public static long lastClickTime = 0;

    public final boolean isClickAllowed() {
        boolean foo = SystemClock.elapsedRealtime() - lastClickTime < 500 ? false : true;
        CrashlyticsLogger.printLine("time " + (SystemClock.elapsedRealtime() - lastClickTime) + " " + foo);
        lastClickTime = SystemClock.elapsedRealtime();
        return foo;
    }
}
