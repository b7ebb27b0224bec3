// Stand-in for play-services-basement's base binder proxy (R8-renamed): a service interface over a remote binder.
package x7;

import android.os.IBinder;
import android.os.IInterface;

/**
 * A service interface that forwards to a remote binder under its interface descriptor.
 */
public class a_2 implements IInterface {
    public final IBinder remote;
    public final String descriptor;

    public a_2(IBinder remote, String descriptor, int unused) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
