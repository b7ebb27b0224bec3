package policy;

/**
 * Stands in for Crashlytics' session settings (firebase-crashlytics settings model), held by a
 * settings snapshot. No caller reads a value from it.
 */
public final class RetryPolicy {
}
