/*
 * Casts the API options to s_2 and creates a TelemetryServiceClient from the given context,
 * looper, settings and callbacks.
 */
package app.telemetry;

import android.content.Context;
import android.os.Looper;

import n7.i_2;

import app.connection.s_2;

public final class TelemetryClientBuilder extends m7.a_2.a_3 {
    @Override
    public final m7.a_2.f_2 b(Context context, Looper looper, o7.d_2 settings, Object apiOptions, n7.c_2 connectionCallbacks, i_2 connectionFailedListener) {
        s_2 loggingOptions = (s_2) apiOptions;
        return new TelemetryServiceClient(context, looper, settings, loggingOptions, connectionCallbacks, connectionFailedListener);
    }
}
