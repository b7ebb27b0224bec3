// Stand-in for Crashlytics' deferred analytics holder (R8-renamed): keeps the analytics connector once it arrives.
package p9;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Holds the analytics connector, null until it is available.
 */
public class b_2 {
    public final AtomicReference a = new AtomicReference();
}
