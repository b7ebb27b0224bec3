package app.callbacks;

/**
 * Receives the title that the user gave an audio track.
 */
public interface AudioTitleListener {
}
