/* Stands in for datatransport's SQLite schema manager (transport-runtime internals, R8 name):
 * c is its list of schema migrations, which AppUtils only reads. */
package c5;

import java.util.Collections;
import java.util.List;

/** The event store's schema migrations: none here, since no event store is created. */
public final class n_2 {
    public static final List<Object> c = Collections.emptyList();
}
