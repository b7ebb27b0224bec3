/*
 * Caches LoadPath objects keyed by MultiClassKey, alongside an atomic reference for one key and a
 * shared empty path.
 */
package registry;

import androidx.collection.ArrayMap;

import com.bumptech.glide.util.MultiClassKey;

import com.bumptech.glide.load.engine.DecodePath;
import com.bumptech.glide.load.engine.LoadPath;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import com.bumptech.glide.load.resource.transcode.UnitTranscoder;

public final class LoadPathCache {
    /**
     * One LoadPath over Object with a single DecodePath that has no decoders and a UnitTranscoder,
     * which passes resources through unchanged; because it is static, all caches share it.
     */
    public static final LoadPath<?, ?, ?> emptyPath = new LoadPath(Object.class, Object.class, Object.class, (List) Collections.singletonList(new DecodePath(Object.class, Object.class, Object.class, Collections.emptyList(), new UnitTranscoder(), null)), null);
    public final AtomicReference<MultiClassKey> cacheKey = new AtomicReference();
    public final ArrayMap<MultiClassKey, LoadPath<?, ?, ?>> loadPaths = new ArrayMap();
}
