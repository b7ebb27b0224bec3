// Stand-in for play-services-base's ConnectionCallbacks (R8-renamed); no member is used.
package n7;

/**
 * Told when a Google Play services client connects or is suspended.
 */
public interface c_2 {
}
