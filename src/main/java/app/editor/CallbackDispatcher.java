/*
 * Wraps one session event as a ListenerSet.Event so a listener set can deliver it to each
 * registered SessionCallback. The kind code picks the callback: 1 start, 2 stop, 3 item change, 4
 * pause, 5 resume. Any other kind, 0 included, casts payload to a DefaultBundle, passes it to
 * onBundle and then calls onDone.
 */
package app.editor;

import com.google.android.exoplayer2.util.ListenerSet;
import app.video.DefaultBundle;
import app.session.SessionCallback;
import app.tracks.TrackInfo;

public final class CallbackDispatcher implements ListenerSet.Event {
    public final Object target;
    public final Object payload;
    public final int kind;

    public CallbackDispatcher(Object target, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void invoke(Object instance) {
        switch (kind) {
            default: {
                DefaultBundle defaultBundle = (DefaultBundle) payload;
                SessionCallback p = (SessionCallback) instance;
                p.onBundle(defaultBundle);
                int v = defaultBundle.value;
                p.onDone();
                return;
            }
            case 1:
                ((SessionCallback) instance).onStart();
                return;
            case 2:
                ((SessionCallback) instance).onStop();
                return;
            case 3:
                // Only kind 3 reads target. For kind 3, target must be a SessionCallback.Item and
                // payload a TrackInfo, or the casts throw ClassCastException when invoke runs.
                SessionCallback.Item itemTag = (SessionCallback.Item) this.target;
                TrackInfo trackInfo = (TrackInfo) this.payload;
                ((SessionCallback) instance).onItemChanged(itemTag, trackInfo);
                return;
            case 4: {
                SessionCallback p = (SessionCallback) instance;
                p.onPause();
                return;
            }
            case 5:
                ((SessionCallback) instance).onResume();
                return;
        }
    }
}
