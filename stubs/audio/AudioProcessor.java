// Stand-in for an ExoPlayer-internal factory interface that the c_2 lambda group implements; no member of it is called.
package audio;

/**
 * Holds the factory interface named by the lambda group.
 */
public final class AudioProcessor {

    /**
     * A factory with no member that any caller uses.
     */
    public interface Factory {
    }
}
