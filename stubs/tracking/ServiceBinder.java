// Stand-in for play-services-basement's ConnectionTracker (R8-renamed): binds and unbinds service connections.
package tracking;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import java.util.concurrent.Executor;

/**
 * Binds and unbinds service connections through the context. No Google Play services app is
 * installed here, so binding to it fails.
 */
public final class ServiceBinder {
    private static final ServiceBinder instance = new ServiceBinder();

    public static ServiceBinder getInstance() {
        return instance;
    }

    /** Binds the connection; false when the service cannot be bound. */
    public boolean bindWithFlags(Context context, String tag, Intent intent,
            ServiceConnection connection, int flags, Executor executor) {
        try {
            return context.bindService(intent, connection, flags);
        } catch (SecurityException e) {
            return false;
        }
    }

    public void unbind(Context context, ServiceConnection connection) {
        context.unbindService(connection);
    }
}
