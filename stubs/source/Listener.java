// Stand-in for an ExoPlayer-internal listener that a Consumer lambda notifies through its holder; its real name is not known.
package source;

/**
 * A listener with one event and no arguments.
 */
public interface Listener {
    void onEvent();

    /**
     * Holds the listener that an event is sent to.
     */
    final class Holder {
        public final Listener listener;

        public Holder(Listener listener) {
            this.listener = listener;
        }
    }
}
