// Stand-in for an R8-renamed library event relay whose callback type app code implements; the callback has no member that is called.
package events;

/**
 * Relays events to its callbacks.
 */
public final class EventRelay {
    private EventRelay() {
    }

    /** A callback of the relay; no member is called. */
    public interface Callback {
    }
}
