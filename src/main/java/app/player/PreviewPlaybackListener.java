package app.player;

/**
 * Told about the preview of the timeline: its total duration and whether it is playing.
 */
public interface PreviewPlaybackListener {
    void onDurationChanged(int durationMs);

    void onPlayingChanged(boolean playing);
}
