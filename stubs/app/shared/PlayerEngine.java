// Stands in for ExoPlayer's audio renderer event listener and its event dispatcher (library
// internals with R8 names): the listener told about the audio decoder, and the holder that hands
// the events to it.
package app.shared;

import com.google.android.exoplayer2.decoder.DecoderCounters;

/**
 * Listener of the audio renderer's decoder events.
 */
public interface PlayerEngine {
    void onDecoderReleased(String decoderName);

    void onDisabled(DecoderCounters counters);

    void onError(Exception error);

    /** Hands the renderer's events to its listener, engine. */
    final class Callback {
        public final PlayerEngine engine;

        public Callback(PlayerEngine engine) {
            this.engine = engine;
        }
    }
}
