/*
 * Holds an atomic reference to a single MultiClassKey, plus a map from such keys to lists of
 * classes.
 */
package registry;

import androidx.collection.ArrayMap;

import com.bumptech.glide.util.MultiClassKey;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public final class ClassListCache {
    public final AtomicReference<MultiClassKey> cacheKey = new AtomicReference();
    public final ArrayMap<MultiClassKey, List<Class<?>>> classesByKey = new ArrayMap();

    public ClassListCache() {
    }
}
