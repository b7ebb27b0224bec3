package policy;

/**
 * Stands in for Crashlytics' session settings (firebase-crashlytics settings model), held by a
 * settings snapshot. No caller reads a value from it.
 */
public final class RetryPolicy {
    public final int maxCustomExceptionEvents;
    public final int maxCompleteSessionsCount;
    /** The variant of the R8-merged class it stands for. */
    public final int kind;

    public RetryPolicy(int maxCustomExceptionEvents, int maxCompleteSessionsCount, int kind) {
        this.maxCustomExceptionEvents = maxCustomExceptionEvents;
        this.maxCompleteSessionsCount = maxCompleteSessionsCount;
        this.kind = kind;
    }
}
