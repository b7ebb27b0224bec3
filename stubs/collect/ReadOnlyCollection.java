// Stand-in for the package-private capacity helper of Guava's ImmutableCollection.Builder (com.google.common.collect.ImmutableCollection).
package collect;

/**
 * Holds the builder helper that sizes a growing array.
 */
public final class ReadOnlyCollection {

    /**
     * Holds the growth rule of a builder's array.
     */
    public static final class Builder {

        /**
         * The new length of an array of length oldCapacity that must hold at least minCapacity
         * items: half as long again (plus one), or minCapacity if that is more.
         */
        public static int expandedCapacity(int oldCapacity, int minCapacity) {
            return Math.max(oldCapacity + (oldCapacity >> 1) + 1, minCapacity);
        }
    }
}
