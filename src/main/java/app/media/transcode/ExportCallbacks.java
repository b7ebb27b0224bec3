package app.media.transcode;

/**
 * The callback and shared state types of an export task.
 */
public final class ExportCallbacks {

    private ExportCallbacks() {
    }

    /** The listener an ExportTask keeps for its owner. */
    public interface Listener {
    }

    /**
     * Track hand-over between a multi-track video transcoder and the side that feeds the matching
     * audio: the transcoder sets trackEnded when a track's frames are used up, and moves to the
     * next track only once nextTrackReady is set; trackIndex is the current track.
     */
    public static final class ExportState {
        public volatile boolean trackEnded;
        public volatile boolean nextTrackReady;
        public volatile int trackIndex;
    }
}
