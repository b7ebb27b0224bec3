/*
 * Connects to the Play services client-telemetry service. It supplies the interface name and the
 * start action string as overrides, turns the returned binder into a TelemetryServiceProxy, and
 * builds the connection bundle from the logging options that TelemetryClientBuilder handed in.
 */
package app.telemetry;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Objects;

import n7.i_2;

import app.connection.g_2;
import app.connection.s_2;

public final class TelemetryServiceClient extends g_2 {
    public final s_2 options;

    public TelemetryServiceClient(Context context, Looper looper, o7.d_2 settings, s_2 loggingOptions, n7.c_2 connectionCallbacks, i_2 connectionFailedListener) {
        super(context, looper, 270, settings, connectionCallbacks, connectionFailedListener);
        this.options = loggingOptions;
    }

    @Override
    public final int h() {
        return 203400000;
    }

    @Override
    @Nullable
    public final IInterface n(IBinder iBinder) {
        TelemetryServiceProxy telemetryServiceProxy;
        if (iBinder == null) {
            telemetryServiceProxy = null;
        } else {
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
            telemetryServiceProxy = queryLocalInterface instanceof TelemetryServiceProxy ? (TelemetryServiceProxy) queryLocalInterface : new TelemetryServiceProxy(iBinder);
        }
        return telemetryServiceProxy;
    }

    @Override
    public final l7.d_2[] q() {
        return x7.e_2.b;
    }

    @Override
    @NonNull
    public final String v() {
        return "com.google.android.gms.common.internal.service.IClientTelemetryService";
    }

    @Override
    @NonNull
    public final String w() {
        return "com.google.android.gms.common.telemetry.service.START";
    }

    @Override
    public final boolean x() {
        return true;
    }

    @Override
    public final Bundle s() {
        // The bundle carries api only when the options' b field is non-null; null options throw a
        // NullPointerException.
        s_2 loggingOptions = this.options;
        Objects.requireNonNull(loggingOptions);
        Bundle bundle = new Bundle();
        String api = loggingOptions.b;
        if (api != null) {
            bundle.putString("api", api);
        }
        return bundle;
    }
}
