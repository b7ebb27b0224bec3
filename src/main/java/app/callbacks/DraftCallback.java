package app.callbacks;

/**
 * Receives the actions on one draft row.
 */
public interface DraftCallback {
}
