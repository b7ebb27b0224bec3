// Stand-in for ExoPlayer's renderer event listener and its EventDispatcher (R8-renamed internals): told that a decoder was set up.
package range;

/**
 * Told that a decoder was initialized: its name, when, and how long it took.
 */
public interface RangeUpdater {
    void applyRange(String decoderName, long initializedTimestampMs, long initializationDurationMs);

    /** Holds the listener that events are dispatched to. */
    final class Request {
        public final RangeUpdater updater;

        public Request(RangeUpdater updater) {
            this.updater = updater;
        }
    }
}
