package j9;

/**
 * Stands in for Crashlytics' breadcrumb source (firebase-crashlytics internals, R8 name):
 * c() registers the breadcrumb receiver.
 */
public interface d_2 {
    void c();
}
