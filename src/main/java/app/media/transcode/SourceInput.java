package app.media.transcode;

/**
 * A source that an export pumps step by step on its own thread (DispatchTask kind 10) until it
 * ends, reading its timestamp for progress.
 */
public interface SourceInput {
    void start();

    boolean isEnd();

    void advance();

    /** The output time reached so far, in µs. */
    long currentTimestamp();
}
