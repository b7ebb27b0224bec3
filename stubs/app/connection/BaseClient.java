// Stand-in for play-services-basement's BaseGmsClient callbacks holder (R8-renamed).
package app.connection;

/**
 * Holds the callback type of a Google Play services client.
 */
public final class BaseClient {
    private BaseClient() {
    }

    /** Told of a client's connection changes; no member is used. */
    public interface Callback {
    }
}
