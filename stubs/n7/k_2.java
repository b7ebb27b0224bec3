// Stand-in for play-services-base's TaskApiCall and its builder (R8-renamed).
package n7;

/**
 * One call to a Google Play services API: what it runs, the features it needs, and whether it
 * may be retried on another client.
 */
public class k_2 {
    public final Object call;
    public final l7.d_2[] features;
    public final boolean autoResolve;

    public k_2(Object call, l7.d_2[] features, boolean autoResolve) {
        this.call = call;
        this.features = features;
        this.autoResolve = autoResolve;
    }

    /** Builds a call. */
    public static final class a_2<A, R> {
        public Object a;
        public boolean b = true;
        public l7.d_2[] c;

        public k_2 a() {
            return new k_2(a, c, b);
        }
    }
}
