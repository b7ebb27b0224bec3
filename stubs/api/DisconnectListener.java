// Stand-in for play-services-base's ConnectionCallbacks (R8-renamed); no member is used.
package api;

/**
 * Told when a Google Play services client connects or disconnects.
 */
public interface DisconnectListener {
}
