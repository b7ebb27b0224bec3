// Stand-in for the listener that ExoPlayer's renderer EventDispatcher (VideoRendererEventListener.EventDispatcher) tells about a new input format, as the R8 build calls it: its two calls do not match the public interface.
package playback;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation;

/**
 * Told that a renderer's input format changed: first prepare(), then play() with the new format
 * and the decoder-reuse evaluation.
 */
public interface PlaybackController {
    void prepare();

    void play(Format format, DecoderReuseEvaluation evaluation);

    /**
     * Holds the listener that a queued format change goes to.
     */
    final class Request {
        public final PlaybackController controller;

        public Request(PlaybackController controller) {
            this.controller = controller;
        }
    }
}
