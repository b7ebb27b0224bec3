// Stand-in for Crashlytics' session settings (an R8-renamed library internal); no member is used.
package app.snapshot;

/**
 * The session part of the crash-report settings.
 */
public class AppSettings {
}
