// Stand-in for ExoPlayer's ExoPlaybackException as R8 renamed it: a failure while delivering a message.
package app.bundle;

/**
 * A playback failure.
 */
public class StreamBundle extends Exception {
    public StreamBundle(String message, Throwable cause) {
        super(message, cause);
    }
}
