/*
 * Groups converter entries into named buckets kept in first-use order, and answers which target
 * classes can be reached from a given resource class. getEntriesForBucket creates buckets on
 * demand and hands out the stored list, and findConvertedClasses walks all buckets in that order.
 * Both methods synchronize on the registry.
 */
package registry;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class ConverterRegistry {
    public final HashMap entriesByBucket = new HashMap();
    public final ArrayList bucketNames = new ArrayList();

    public static final class ConverterEntry<T, R> {
        public final Class<T> fromClass;
        public final ResourceTranscoder<T, R> converter;
        public final Class<R> toClass;

        public ConverterEntry(@NonNull Class<T> fromClass, @NonNull Class<R> toClass, ResourceTranscoder<T, R> converter) {
            this.fromClass = fromClass;
            this.toClass = toClass;
            this.converter = converter;
        }
    }

    @NonNull
    public synchronized <T, R> List<Class<R>> findConvertedClasses(@NonNull Class<T> resourceClass, @NonNull Class<R> transcodeClass) {
        ArrayList result;
        result = new ArrayList();
        Iterator it = this.bucketNames.iterator();
        while (it.hasNext()) {
            List<ConverterEntry<?, ?>> entries = (List) this.entriesByBucket.get((String) it.next());
            if (entries != null) {
                Iterator it2 = entries.iterator();
                while (it2.hasNext()) {
                    ConverterEntry<?, ?> entry = (ConverterEntry) it2.next();
                    if (entry.fromClass.isAssignableFrom(resourceClass) && transcodeClass.isAssignableFrom(entry.toClass) && !result.contains(entry.toClass)) {
                        result.add(entry.toClass);
                    }
                }
            }
        }
        return result;
    }

    @NonNull
    public synchronized List<ConverterEntry<?, ?>> getEntriesForBucket(@NonNull String bucket) {
        List<ConverterEntry<?, ?>> entries;
        if (!this.bucketNames.contains(bucket)) {
            this.bucketNames.add(bucket);
        }
        entries = (List) this.entriesByBucket.get(bucket);
        if (entries == null) {
            entries = new ArrayList();
            this.entriesByBucket.put(bucket, entries);
        }
        return entries;
    }
}
