// Stand-in for play-services-appset's app set ID store (R8-renamed): the ID and its times in the app's preferences.
package w7;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the app set ID and its creation and last-used times in the "app_set_id_storage"
 * preferences. The ID expires 13 months after it was last used.
 */
public class g_2 {
    private static final long EXPIRY_MS = 13L * 30L * 24L * 60L * 60L * 1000L;

    public final Context a;

    public g_2(Context context) {
        this.a = context;
    }

    public static SharedPreferences b(Context context) {
        return context.getSharedPreferences("app_set_id_storage", 0);
    }

    /** Records now as the last use of the ID. */
    public static void c(Context context) throws f_2 {
        if (!b(context).edit().putLong("app_set_id_last_used_time", System.currentTimeMillis()).commit()) {
            throw new f_2("Failed to store the app set ID last used time.");
        }
    }

    /** When the ID expires, or -1 when it was never used. */
    public final long a() {
        long lastUsed = b(a).getLong("app_set_id_last_used_time", -1L);
        return lastUsed == -1L ? -1L : lastUsed + EXPIRY_MS;
    }
}
