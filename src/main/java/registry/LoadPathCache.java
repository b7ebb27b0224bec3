package registry;

import androidx.collection.ArrayMap;

import cache.CacheKey;

import engine.DecodePath;
import engine.LoadPath;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import transcode.UnitTranscoder;

public final class LoadPathCache {
    /**
     * One static path with no decoders and a unit transcoder, shared by every instance.
     */
    public static final LoadPath<?, ?, ?> emptyPath = new LoadPath(Object.class, Object.class, Object.class, (List) Collections.singletonList(new DecodePath(Object.class, Object.class, Object.class, Collections.emptyList(), new UnitTranscoder(), null)), null);
    public final AtomicReference<CacheKey> cacheKey = new AtomicReference();
    /**
     * ArrayMap is not synchronized; concurrent access must be guarded by the caller.
     */
    public final ArrayMap<CacheKey, LoadPath<?, ?, ?>> loadPaths = new ArrayMap();
}
