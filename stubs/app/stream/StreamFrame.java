// Stand-in for ExoPlayer's MediaLoadData as R8 renamed it: what a media load event is about; no member is used.
package app.stream;

/**
 * The data of a media load event.
 */
public class StreamFrame {
}
