// Stands in for the shared release executor of ExoPlayer's audio sink (a library internal with an
// R8 name): the executor that releases audio tracks, and the count of tracks still waiting for it.
package app.shared;

import java.util.concurrent.ExecutorService;

/**
 * The executor that releases audio tracks off the playback thread, shared by every audio sink and
 * shut down by the last release that finishes.
 */
public final class SharedExecutor {
    public static final Object lock = new Object();
    public static int refCount;
    public static ExecutorService executor;

    private SharedExecutor() {
    }
}
