// Stand-in for the private list lookup of ExoPlayer's Timeline: a list of Bundles kept in a Bundle as a BundleListRetriever binder.
package util;

import android.os.Bundle;
import android.os.IBinder;

import com.google.android.exoplayer2.BundleListRetriever;
import com.google.android.exoplayer2.util.BundleUtil;
import com.google.common.collect.ImmutableList;

import java.util.List;

/**
 * Reads a list of Bundles stored in a Bundle as a binder.
 */
public final class BundleReader {

    /** The Bundles behind the binder stored under key, or an empty list when there is none. */
    public static List<Bundle> getBundleList(Bundle bundle, String key) {
        IBinder binder = BundleUtil.getBinder(bundle, key);
        return binder == null ? ImmutableList.of() : BundleListRetriever.getList(binder);
    }
}
