// Stand-in for Crashlytics' deferred analytics receiver (R8-renamed): keeps the analytics adapter once it arrives.
package p9;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Holds the analytics adapter, null until it is available.
 */
public class a_2 {
    public final AtomicReference a = new AtomicReference();
}
