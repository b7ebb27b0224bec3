package app.timeline;

/**
 * Payload of a partial rebind of a timeline item.
 */
public final class ItemPayload {
}
