/* Stands in for ExoPlayer's DefaultHlsPlaylistTracker under its R8 name, with its
 * MediaPlaylistBundle (b_3): l loadPending and c(Uri) loadPlaylistImmediately. */
package o6;

import android.net.Uri;

/** HLS playlist tracker. */
public class b_2 {

    /** One media playlist's loading state. */
    public static class b_3 {
        public boolean l;

        /** Loads the playlist at once: nothing to load, as the app plays no HLS streams. */
        public void c(Uri playlistRequestUri) {
        }
    }
}
