package app.sync;

/**
 * Stands in for datatransport's synchronization guard (transport-runtime internals), which runs a
 * critical section under the event store's lock.
 */
public interface SyncGuard {

    /** Work that runs inside the guard. */
    interface Section {
        Object execute();
    }
}
