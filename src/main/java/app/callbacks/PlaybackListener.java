package app.callbacks;

/**
 * Told about the preview playback.
 */
public interface PlaybackListener {
}
