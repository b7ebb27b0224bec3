// Stand-in for an ExoPlayer-internal callback interface that the d_2 lambda group implements; its real name is not known.
package events;

/**
 * Holds the callback interface named by the lambda group.
 */
public final class ProgressListener {

    /**
     * A callback with no arguments.
     */
    public interface Callback {
        void onCallback();
    }
}
