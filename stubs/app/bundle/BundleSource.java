// Stand-in for an R8-renamed ExoPlayer event source that listeners visit; no member is used.
package app.bundle;

/**
 * The source of an event that listeners are told about.
 */
public class BundleSource {
}
