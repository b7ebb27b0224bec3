// Stand-in for play-services-basement's GmsClientSupervisor (R8-renamed): binds clients to Google Play services.
package app.connection;

import android.content.ServiceConnection;

import java.util.concurrent.Executor;

/**
 * Binds service connections to the services that keys name.
 */
public abstract class ConnectionBase {
    public abstract boolean bind(ConnectionKey key, ServiceConnection connection, String tag,
            Executor executor);
}
