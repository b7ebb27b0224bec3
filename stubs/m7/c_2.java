// Stand-in for play-services-base's GoogleApi (R8-renamed). There is no Google Play services app here, so every call fails.
package m7;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * The entry point of one Google Play services API. No call reaches a service: each returned task
 * fails at once.
 */
public class c_2 {
    public final Context context;
    public final m7.a_2 api;
    public final Object options;
    public final a_2 settings;

    public c_2(Context context, m7.a_2 api, Object options, a_2 settings) {
        this.context = context;
        this.api = api;
        this.options = options;
        this.settings = settings;
    }

    /** Runs a call of the given method kind; it fails, as Google Play services are missing. */
    public final <T> Task<T> b(int method, n7.k_2 call) {
        return Tasks.forException(new IllegalStateException("Google Play services are not available"));
    }

    /** The settings of an API entry point; b holds the defaults. */
    public static final class a_2 {
        public static final a_2 b = new a_2();
    }
}
