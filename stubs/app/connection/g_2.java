package app.connection;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

/**
 * Stands in for Google Play services' client base class (play-services-base internals, with its
 * R8 member names). There is no Play services app to bind to here, so the client never connects;
 * subclasses still describe the service they would bind.
 */
public abstract class g_2 implements m7.a_2.f_2 {
    public final Context context;
    public final Looper looper;
    public final int serviceId;

    /**
     * settings, connectionCallbacks and connectionFailedListener are kept only by the real
     * client; here no connection is made that would use them.
     */
    public g_2(Context context, Looper looper, int serviceId, Object settings,
               Object connectionCallbacks, Object connectionFailedListener) {
        this.context = context;
        this.looper = looper;
        this.serviceId = serviceId;
    }

    /** The least Play services version the client needs. */
    public abstract int h();

    /** Wraps the service binder in its interface. */
    public abstract IInterface n(IBinder binder);

    /** The API features the client uses. */
    public abstract Object[] q();

    /** The service descriptor. */
    public abstract String v();

    /** The action that starts the service. */
    public abstract String w();

    /** Whether the client may bind through the dynamic service lookup. */
    public abstract boolean x();

    /** Extra values sent with the service request. */
    public abstract Bundle s();
}
