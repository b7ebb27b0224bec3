package app.callbacks;

/**
 * Something the preview plays and adjusts.
 */
public interface Playable {
}
