// Stand-in for an R8-renamed ExoPlayer playlist source whose listener type app code implements; the listener has no member that is called.
package playlist;

/**
 * A source of playlist items.
 */
public final class PlaylistSource {
    private PlaylistSource() {
    }

    /** A listener of the source; no member is called. */
    public interface Listener {
    }
}
