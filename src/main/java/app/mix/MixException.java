package app.mix;

/**
 * Thrown when the audio mixer cannot prepare its tracks, for example when a file's audio format
 * is not supported.
 */
public class MixException extends Exception {

    public MixException(String message) {
        super(message);
    }
}
