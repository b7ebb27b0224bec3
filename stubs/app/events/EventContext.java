// Stand-in for datatransport's TransportContext (an R8-renamed library internal); no member is used.
package app.events;

/**
 * Names the backend and priority of a batch of events.
 */
public class EventContext {
}
