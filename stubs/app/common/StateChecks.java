// Stand-in for Play Core's asset-pack status comparison (an R8-renamed library internal).
package app.common;

/**
 * Compares asset-pack session statuses.
 */
public final class StateChecks {
    private StateChecks() {
    }

    /** Whether the two statuses are the same. */
    public static boolean isSame(int status, int otherStatus) {
        return status == otherStatus;
    }
}
