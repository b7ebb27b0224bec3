// Stand-in for the listener that ExoPlayer's AudioRendererEventListener.EventDispatcher tells about a new input format, as the R8 build calls it: its two calls do not match the public interface.
package app.session;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation;

/**
 * Told that an audio renderer's input format changed: first clearState(), then applyMedia() with
 * the new format and the decoder-reuse evaluation.
 */
public interface MediaSession {
    void clearState();

    void applyMedia(Format format, DecoderReuseEvaluation evaluation);

    /**
     * Holds the listener that a queued format change goes to.
     */
    final class Callback {
        public final MediaSession session;

        public Callback(MediaSession session) {
            this.session = session;
        }
    }
}
