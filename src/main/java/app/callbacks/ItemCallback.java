package app.callbacks;

/**
 * Receives the actions on an option item.
 */
public interface ItemCallback {
}
