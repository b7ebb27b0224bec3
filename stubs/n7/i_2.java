// Stand-in for play-services-base's OnConnectionFailedListener (R8-renamed); no member is used.
package n7;

/**
 * Told when a Google Play services client fails to connect.
 */
public interface i_2 {
}
