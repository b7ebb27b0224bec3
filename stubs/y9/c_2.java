// Stand-in for Firebase Installations' PersistedInstallation (R8-renamed): the entry kept in memory, as nothing is registered here.
package y9;

/**
 * Keeps the installation entry; it starts unregistered.
 */
public class c_2 {
    private d_2 entry = new a_2(null, 1);

    /** The stored entry. */
    public synchronized d_2 b() {
        return entry;
    }

    /** Stores the entry. */
    public synchronized void a(d_2 newEntry) {
        entry = newEntry;
    }
}
