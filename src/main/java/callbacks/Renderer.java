package callbacks;

/**
 * Playback hooks of the dual player; they take no arguments, so implementations keep their own
 * state.
 */
public interface Renderer {
    void onPlaybackStarted();

    void onPlaybackPaused();

    void onPlaybackEnded();
}
