package eventstore;

import com.google.android.datatransport.Encoding;

import java.util.Collections;

/**
 * Stands in for datatransport's SQLite event store (transport-runtime internals). No events are
 * sent from this app, so the store holds none.
 */
public class EventStore {
    public static final Encoding encoding = Encoding.of("proto");
    public static final Encoding defaultFormat = encoding;

    /**
     * The events waiting for the given transport context: none here.
     */
    public Object query(Object context) {
        return Collections.emptyList();
    }

    /** A step run on the store's database or on one of its query results. */
    public interface Function {
        Object apply(Object input);
    }

    /** A Function that reads a Cursor. */
    public interface CursorFunction extends Function {
    }

    /** One metadata key and value of an event. */
    public static final class MetadataEntry {
        public final String key;
        public final String value;

        public MetadataEntry(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }
}
