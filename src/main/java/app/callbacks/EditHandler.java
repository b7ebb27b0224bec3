package app.callbacks;

/**
 * Handles the edit actions and the seek bars of the option lists.
 */
public interface EditHandler extends ItemCallback, SeekBarCallback {
}
