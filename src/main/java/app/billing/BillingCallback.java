package app.billing;

/**
 * The listener a BillingConnector reports to; BillingManager is the one the app uses, and the
 * billing tasks cast to it.
 */
public interface BillingCallback {
}
