// Stand-in for an R8-renamed ExoPlayer event value (the payload of a replayed session event).
package app.video;

/**
 * The value of a session event.
 */
public class DefaultBundle {
    public final int value;

    public DefaultBundle(int value) {
        this.value = value;
    }
}
