package app.click;

import android.os.SystemClock;
import android.view.View;

/**
 * A debounced click listener that prevents multiple rapid clicks from triggering the same action.
 * <p>
 * This class implements {@link android.view.View.OnClickListener} and adds a debouncing mechanism
 * so that a click counts only if at least 500 ms have passed since the previous one.
 * <p>
 * This is useful to prevent accidental double-clicks or rapid repeated clicks on UI elements.
 * </p>
 */
public abstract class DebouncedClickListener implements View.OnClickListener {

    ///////////////////////////////////////////////////////////////////////////
    //                      Constants And Variables
    ///////////////////////////////////////////////////////////////////////////

    /**
     * The debounce time in milliseconds. Clicks within this duration will be ignored after the first click.
     */
    private final static long DEBOUNCE_TIME_MS = 500;

    /**
     * Keeps track of the last time a click event was processed.
     */
    public static long lastClickMillis;

    ///////////////////////////////////////////////////////////////////////////
    //                          Debounce Click Listener
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Checks if a click is allowed based on the debounce time.
     * If the time since the last click is greater than or equal to the debounce period,
     * the click is allowed. The last click timestamp is updated in either case.
     *
     * @return {@code true} if the click is allowed, {@code false} if it's within the debounce period.
     */
    public final boolean isClickAllowed() {
        // SystemClock.elapsedRealtime() is monotonic, so wall-clock changes cannot open or close
        // the window. lastClickMillis is static: all listeners share one window, and a click on
        // one view blocks clicks on any other view for 500 ms.
        boolean result = (SystemClock.elapsedRealtime() - lastClickMillis) >= DEBOUNCE_TIME_MS;
        // A rejected click also moves the window, so of taps at 1000, 1300 and 1600 ms only the
        // first passes.
        lastClickMillis = SystemClock.elapsedRealtime();
        return result;
    }
}
