// Stand-in for FirebaseInstallations (R8-renamed): makes the installation id locally; nothing is sent to a server.
package x9;

import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Keeps the Firebase installation id of the app. Ids are made here; none is registered.
 */
public class b_2 {
    /** Held while the stored entry is read and rewritten. */
    public static final Object l = new Object();

    public final p8.b_2 a;
    public final y9.c_2 c = new y9.c_2();
    public final Executor i_3 = Executors.newSingleThreadExecutor();
    public volatile String cachedFid;

    public b_2(p8.b_2 app) {
        this.a = app;
    }

    /** The id of the entry, made now when it has none. */
    public String e(y9.d_2 entry) {
        return entry.id() != null ? entry.id() : UUID.randomUUID().toString();
    }

    /** Keeps the entry's id for quick reads. */
    public void h(y9.d_2 entry) {
        cachedFid = entry.id();
    }
}
