// Stand-in for an R8-renamed library table of entries by id, each with a state.
package common;

import android.util.SparseArray;

/**
 * Entries by id; an entry is made the first time its id is asked for.
 */
public class EntryTable {
    private final SparseArray<Entry> entries = new SparseArray<>();

    public Entry getEntry(int id) {
        Entry entry = entries.get(id);
        if (entry == null) {
            entry = new Entry();
            entries.put(id, entry);
        }
        return entry;
    }

    /** One entry of the table. */
    public static class Entry {
        public final Info info = new Info();
    }

    /** The state of an entry. */
    public static class Info {
        public int state;
    }
}
