// Stand-in for package-private parts of Guava's ImmutableList (com.google.common.collect.ImmutableList): its shared empty iterator and its list made from the front of an array.
package collect;

import com.google.common.collect.ImmutableList;

import java.util.Arrays;

/**
 * Builds an ImmutableList from the first items of an array.
 */
public final class ReadOnlyList {
    public static final Cursor emptyCursor = new Cursor();

    /** An immutable list of the first count items of elements, in order. */
    public static ImmutableList fromArray(Object[] elements, int count) {
        return ImmutableList.copyOf(Arrays.copyOf(elements, count));
    }

    /**
     * The iterator over a list with no items; callers only read the shared instance.
     */
    public static final class Cursor {
    }
}
