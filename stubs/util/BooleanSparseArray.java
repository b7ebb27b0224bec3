// Stand-in for the package-private constructor of ExoPlayer's FlagSet (com.google.android.exoplayer2.util.FlagSet).
package util;

import android.util.SparseBooleanArray;

/**
 * A set of int flags, kept as the keys of a SparseBooleanArray that are set to true.
 */
public final class BooleanSparseArray {
    public final SparseBooleanArray flags;

    public BooleanSparseArray(SparseBooleanArray flags) {
        this.flags = flags;
    }
}
