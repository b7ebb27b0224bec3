/*
 * A static API descriptor named ClientTelemetry.API pairs TelemetryClientBuilder with a new key,
 * and the constructor passes it to the base class. sendTelemetry wraps the request, sets a
 * one-entry array and a false flag on a builder, and passes the built result to the inherited b
 * with 2.
 */
package app.telemetry;

import android.content.Context;

import com.google.android.gms.tasks.Task;

import n7.k_2;

import app.connection.r_2;
import app.connection.s_2;

import x7.e_2;

public final class TelemetryClient extends m7.c_2 {
    public static final TelemetryClientBuilder clientBuilder;
    public static final m7.a_2 telemetryApi;

    static {
        m7.a_2.g_2 clientKey = new m7.a_2.g_2<>();
        clientBuilder = new TelemetryClientBuilder();
        telemetryApi = new m7.a_2<>("ClientTelemetry.API", clientBuilder, clientKey);
    }

    public final Task<Void> sendTelemetry(r_2 request) {
        k_2.a_2 builder = new k_2.a_2<>();
        builder.c = new l7.d_2[]{e_2.a};
        builder.b = false;
        builder.a = new g.a_2(request, 4);
        return b(2, builder.a());
    }

    public TelemetryClient(Context context) {
        super(context, telemetryApi, s_2.c, m7.c_2.a_2.b);
    }
}
