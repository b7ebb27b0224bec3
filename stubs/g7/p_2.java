/* Stands in for ExoPlayer's VideoRendererEventListener under its R8 name, with the callback the
 * app's merged lambdas call under its R8 name, and its EventDispatcher (a_2, listener b). */
package g7;

import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

/** Video renderer listener whose R8-named callback forwards to the real one. */
public interface p_2 extends VideoRendererEventListener {

    /** onVideoDisabled. */
    default void q(DecoderCounters counters) {
        onVideoDisabled(counters);
    }

    /** The event dispatcher: it holds the listener that its posted events reach. */
    final class a_2 {
        public p_2 b;
    }
}
