package app.callbacks;

/**
 * Told when the preview seeks for the edited transition.
 */
public interface SeekCallback {
}
