// Stand-in for play-services-basement's Preconditions (R8-renamed) as the client supervisor uses it.
package app.connection;

/**
 * Argument checks.
 */
public final class Checks {
    private Checks() {
    }

    /** Returns the value, or throws NullPointerException when it is null. */
    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException("null reference");
        }
        return value;
    }
}
