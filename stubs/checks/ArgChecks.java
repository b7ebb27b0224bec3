// Stand-in for the package-private argument check of Guava's CollectPreconditions (com.google.common.collect.CollectPreconditions).
package checks;

/**
 * Checks the arguments of collection builders.
 */
public final class ArgChecks {

    /** Returns value, or throws IllegalArgumentException naming it when it is negative. */
    public static int checkNonNegative(int value, String name) {
        if (value < 0) {
            throw new IllegalArgumentException(name + " cannot be negative but was: " + value);
        }
        return value;
    }
}
