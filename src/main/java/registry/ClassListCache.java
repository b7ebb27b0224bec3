package registry;

import androidx.collection.ArrayMap;

import cache.CacheKey;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public final class ClassListCache {
    public final AtomicReference<CacheKey> cacheKey = new AtomicReference();
    /**
     * ArrayMap is not synchronized, so concurrent callers must lock around it.
     */
    public final ArrayMap<CacheKey, List<Class<?>>> classesByKey = new ArrayMap();

    public ClassListCache() {
    }
}
