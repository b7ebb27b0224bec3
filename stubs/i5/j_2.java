/* Stands in for ExoPlayer's AudioRendererEventListener under its R8 name, with the two callbacks
 * the app's merged lambdas call under their R8 names, and its EventDispatcher (a_2, listener b). */
package i5;

import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.decoder.DecoderCounters;

/** Audio renderer listener whose R8-named callbacks forward to the real ones. */
public interface j_2 extends AudioRendererEventListener {

    /** onAudioEnabled. */
    default void g(DecoderCounters counters) {
        onAudioEnabled(counters);
    }

    /** onAudioPositionAdvancing. */
    default void p(long playoutStartSystemTimeMs) {
        onAudioPositionAdvancing(playoutStartSystemTimeMs);
    }

    /** The event dispatcher: it holds the listener that its posted events reach. */
    final class a_2 {
        public j_2 b;
    }
}
