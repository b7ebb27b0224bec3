package app.crash;

/**
 * Stands in for Crashlytics' stack-trace trimming strategy (firebase-crashlytics internals).
 */
public interface StackTraceTrimmer {
    StackTraceElement[] trim(StackTraceElement[] stack);
}
