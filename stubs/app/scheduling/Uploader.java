package app.scheduling;

import eventstore.EventStore;

/**
 * Stands in for datatransport's uploader (transport-runtime internals), which sends the stored
 * events of a transport context. Here it only keeps its event store; nothing is sent.
 */
public class Uploader {
    public final EventStore store;

    public Uploader(EventStore store) {
        this.store = store;
    }
}
