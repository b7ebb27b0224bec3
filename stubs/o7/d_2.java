// Stand-in for play-services-base's ClientSettings (R8-renamed); no member is used.
package o7;

/**
 * The settings a Google Play services client is built with.
 */
public class d_2 {
}
