// Stand-in for an R8-renamed ExoPlayer registered item; no member is used.
package app.bundle2;

/**
 * An item that a registry keeps.
 */
public class DefaultBundle {
}
