package app.callbacks;

/**
 * Told about the edits of an audio strip.
 */
public interface StripListener {
}
