package app.assetpack;

/**
 * Stands in for Play Core's asset-pack session error, which names the session it concerns.
 */
public class SessionException extends RuntimeException {
    public final int sessionId;

    public SessionException(String message, int sessionId) {
        super(message);
        this.sessionId = sessionId;
    }
}
