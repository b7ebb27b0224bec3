package events;

/**
 * Stands in for Crashlytics' breadcrumb registration listener (firebase-crashlytics internals):
 * told when the breadcrumb handler could not be registered.
 */
public interface Listener {
    void logBreadcrumbRegistrationFailure();
}
