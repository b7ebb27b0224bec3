/*
 * Passes the binder, the client-telemetry interface name and 0 to the base.
 */
package app.telemetry;

import android.os.IBinder;

public final class TelemetryServiceProxy extends x7.a_2 {
    public TelemetryServiceProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.common.internal.service.IClientTelemetryService", 0);
    }
}
