/*
 * Runnable that asks h_2.C for a two-element string array for the context. When the first element
 * is non-empty, it passes that element to the callback under "gaid" and the second, parsed as a
 * Boolean, under "lat". Any exception is swallowed, and callback.b is set to false on every run.
 */
package app.identity;

import android.content.Context;
import android.text.TextUtils;

import com.ironsource.environment.h_2;

public final class AdvertisingIdTask implements Runnable {
    public com.ironsource.environment.c.a_2 callback;
    public Context context;

    public AdvertisingIdTask(com.ironsource.environment.c.a_2 callback, Context context) {
        this.callback = callback;
        this.context = context;
    }

    @Override
    public final void run() {
        try {
            com.ironsource.environment.c.a_2 callback = this.callback;
            Context context = this.context;
            if (context != null) {
                String[] idInfo = h_2.C(context);
                if (idInfo != null && idInfo.length == 2) {
                    String adId = idInfo[0];
                    // Boolean.valueOf on a string is true only for "true" in any letter case; null
                    // or any other text gives false.
                    Boolean limitTracking = Boolean.valueOf(idInfo[1]);
                    if (!TextUtils.isEmpty(adId)) {
                        callback.a("gaid", adId);
                        callback.a("lat", limitTracking);
                    }
                }
            }
        } catch (Exception ignored) {
        }
        // This sits outside the try, so it runs even when the context is null, the array has the
        // wrong shape, or the lookup throws.
        this.callback.b.set(false);
    }
}
