// Stand-in for play-services-base's telemetry feature list (R8-renamed).
package x7;

/**
 * The features of the client telemetry API.
 */
public final class e_2 {
    public static final l7.d_2 a = new l7.d_2("CLIENT_TELEMETRY", 1L);
    public static final l7.d_2[] b = {a};

    private e_2() {
    }
}
