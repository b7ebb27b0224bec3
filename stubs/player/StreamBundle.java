// Stand-in for ExoPlayer's PlaybackException, whose constructor from a Bundle is protected.
package player;

import android.os.Bundle;

import com.google.android.exoplayer2.PlaybackException;

/**
 * A PlaybackException restored from a Bundle.
 */
public final class StreamBundle extends PlaybackException {
    public StreamBundle(Bundle bundle) {
        super(bundle);
    }
}
