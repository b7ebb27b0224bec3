// Stand-in for play-services-basement's supervisor connection key (R8-renamed): which service to bind, and how.
package app.connection;

import android.content.Context;
import android.content.Intent;

/**
 * Names a service to bind: its action and package, and the bind flags.
 */
public final class ConnectionKey {
    public final String action;
    public final String packageName;
    public final int flags;

    public ConnectionKey(String action, String packageName, int flags) {
        this.action = action;
        this.packageName = packageName;
        this.flags = flags;
    }

    /** The intent that binds the service. */
    public Intent getBindIntent(Context context) {
        return new Intent(action).setPackage(packageName);
    }

    @Override
    public String toString() {
        return action + " " + packageName;
    }
}
