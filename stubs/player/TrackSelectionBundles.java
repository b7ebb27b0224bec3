// Stand-in for the private Bundle helpers of ExoPlayer's Timeline (keyForField and the list read back through a BundleListRetriever).
package player;

import android.os.Bundle;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.util.BundleableUtil;
import com.google.common.collect.ImmutableList;

import java.util.List;

/**
 * Reads the window and period lists of a Timeline Bundle.
 */
public final class TrackSelectionBundles {

    /** The key of field number field: the number in base 36. */
    public static String keyForField(int field) {
        return Integer.toString(field, Character.MAX_RADIX);
    }

    /** Turns each Bundle of the list into an item through creator, in list order. */
    public static ImmutableList readList(Bundleable.Creator creator, List<Bundle> bundles) {
        return BundleableUtil.fromBundleList(creator, bundles);
    }
}
