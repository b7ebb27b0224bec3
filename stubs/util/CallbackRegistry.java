// Stand-in for the package-private ListenerHolder of ExoPlayer's ListenerSet (com.google.android.exoplayer2.util.ListenerSet).
package util;

import com.google.android.exoplayer2.util.FlagSet;

/**
 * Holds the per-listener entry of a listener set.
 */
public final class CallbackRegistry {

    /**
     * One registered listener (item) with the event flags sent to it since the last iteration
     * ended (listener), whether it got an event in this iteration (notified) and whether it was
     * removed (removed).
     */
    public static final class Entry {
        public final Object item;
        public FlagSet.Builder listener = new FlagSet.Builder();
        public boolean notified;
        public boolean removed;

        public Entry(Object item) {
            this.item = item;
        }
    }
}
