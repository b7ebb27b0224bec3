// Stand-in for play-services-base's Api (R8-renamed): a named API of Google Play services with its client builder and key.
package m7;

import android.content.Context;
import android.os.Looper;

/**
 * A Google Play services API: its name, the builder of its client, and the key of that client.
 */
public class a_2<O> {
    public final String name;
    public final a_3 clientBuilder;
    public final g_2 clientKey;

    public a_2(String name, a_3 clientBuilder, g_2 clientKey) {
        this.name = name;
        this.clientBuilder = clientBuilder;
        this.clientKey = clientKey;
    }

    /** Builds the client of an API. */
    public abstract static class a_3 {
        public abstract f_2 b(Context context, Looper looper, o7.d_2 settings, Object apiOptions,
                n7.c_2 connectionCallbacks, n7.i_2 connectionFailedListener);
    }

    /** A client of a Google Play services API. */
    public interface f_2 {
    }

    /** The key that a client is found by. */
    public static final class g_2<C> {
    }
}
