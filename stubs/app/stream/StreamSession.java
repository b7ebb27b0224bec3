// Stand-in for ExoPlayer's MediaSourceEventListener and its EventDispatcher as R8 merged them: told of a media load event of one window and period.
package app.stream;

/**
 * Told of a media load event of one window (sessionId) and period (tag).
 */
public interface StreamSession {
    void deliver(int sessionId, Object tag, StreamFrame frame);

    /** The window and period that events are dispatched for. */
    final class Callback {
        public final int sessionId;
        public final Object tag;

        public Callback(int sessionId, Object tag) {
            this.sessionId = sessionId;
            this.tag = tag;
        }
    }
}
