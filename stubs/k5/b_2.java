/* Stands in for the internals of ExoPlayer's DefaultDrmSessionManager (R8 names) that the app's
 * merged lambdas reach: the prepare count p, the playback looper t, the preacquired session
 * references n, and acquireSession as g. */
package k5;

import android.os.Looper;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.drm.DrmSession;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;

import java.util.HashSet;
import java.util.Set;

/** DRM session manager for clear media only: it never hands out a session. */
public class b_2 {
    /** How many times the manager was prepared and not yet released. */
    public int p;
    /** The playback looper, set once a player uses the manager. */
    public Looper t;
    /** The references of sessions acquired ahead of playback. */
    public final Set<e_2> n = new HashSet<>();

    /** Acquires a session for the format: none, as the app plays no encrypted media. */
    public DrmSession g(Looper playbackLooper, DrmSessionEventListener.EventDispatcher eventDispatcher, Format format, boolean shouldReportAcquire) {
        return null;
    }

    /** A session acquired ahead of playback, with its manager and event dispatcher. */
    public static final class e_2 {
        public final b_2 this$0;
        public final DrmSessionEventListener.EventDispatcher c;
        public DrmSession d;
        public boolean e;

        public e_2(b_2 manager, DrmSessionEventListener.EventDispatcher eventDispatcher) {
            this.this$0 = manager;
            this.c = eventDispatcher;
        }
    }
}
