// Stand-in for an R8-renamed ExoPlayer listener holder: hands a queued key and value to its listener.
package app.events;

/**
 * Told of a key and its value.
 */
public interface Callbacks {
    void dispatch(Object key, Object value);

    /** A queued key and value. */
    final class Entry {
        public final Object key;
        public final Object value;

        public Entry(Object key, Object value) {
            this.key = key;
            this.value = value;
        }
    }
}
