// Stand-in for Play Core's asset-pack extractor (R8-renamed): its task source, per-kind steps, service and loop flag.
package d8;

import android.util.Log;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runs extraction tasks one at a time. With no asset packs its task source is empty.
 */
public class n0_2 {
    public static final Logger k = new Logger();

    public final Step<h0_2> b = task -> { };
    public final Step<a2_2> c = task -> { };
    public final Step<h1_2> d = task -> { };
    public final Step<j1_2> e = task -> { };
    public final Step<q1_2> f = task -> { };
    public final Step<t1_2> g = task -> { };
    public final Source h = k2_2::new;
    public final TaskSource i = () -> null;
    public final AtomicBoolean j = new AtomicBoolean(false);

    /** Records that the session failed with the error. */
    public void a(int sessionId, Exception error) {
        k.b("Session %s failed: %s", sessionId, error.getMessage());
    }

    /** One kind of extraction step. */
    public interface Step<T> {
        void a(T task);
    }

    /** The service client that failures are reported to. */
    public interface Source {
        Object a();
    }

    /** The next task to run, or null when none is left. */
    public interface TaskSource {
        m1.b0_2 a();
    }

    /** The extractor's log. */
    public static final class Logger {
        public void a(String message) {
            Log.d("AssetPackExtractor", message);
        }

        public void b(String format, Object... args) {
            Log.e("AssetPackExtractor", String.format(format, args));
        }

        public void e(String message) {
            Log.w("AssetPackExtractor", message);
        }
    }
}
