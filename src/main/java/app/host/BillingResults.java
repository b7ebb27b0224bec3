package app.host;

/**
 * The fixed results the billing client reports without asking the store.
 */
public final class BillingResults {
    public static final BillingResult ok = of(0, "");
    public static final BillingResult serviceDisconnected = of(-1, "Service connection is disconnected.");
    public static final BillingResult featureNotSupported = of(-2, "Client does not support this feature.");
    /** What a request reports when the store did not answer in time. */
    public static final BillingResult FALLBACK_RESULT = of(-3, "Timeout communicating with service.");

    private BillingResults() {
    }

    private static BillingResult of(int responseCode, String debugMessage) {
        BillingResult result = new BillingResult();
        result.responseCode = responseCode;
        result.debugMessage = debugMessage;
        return result;
    }
}
