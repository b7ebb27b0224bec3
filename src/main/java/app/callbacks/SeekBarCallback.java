package app.callbacks;

/**
 * Receives the changes of a seek bar inside an option item.
 */
public interface SeekBarCallback {
}
