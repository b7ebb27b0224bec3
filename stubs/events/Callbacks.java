// Stand-in for ExoPlayer's DrmSessionEventListener and its EventDispatcher as R8 renamed them: told that a DRM session was acquired.
package events;

/**
 * Told that a DRM session was acquired for a window (first) and period (second), in a state.
 */
public interface Callbacks {
    /** The call without the state, made first. */
    void flush();

    void dispatchEvent(int windowIndex, Object periodId, int state);

    /** The window and period that events are dispatched for. */
    final class Event {
        public final int first;
        public final Object second;

        public Event(int first, Object second) {
            this.first = first;
            this.second = second;
        }
    }
}
