package app.error;

/**
 * A billing failure that has no handler of its own: the store's message and response code, for
 * the log.
 */
public final class BillingErrorInfo {
    public final String debugMessage;
    public final int responseCode;

    public BillingErrorInfo(String debugMessage, int responseCode) {
        this.debugMessage = debugMessage;
        this.responseCode = responseCode;
    }

    @Override
    public String toString() {
        return "Response code: " + responseCode + " Message: " + debugMessage;
    }
}
