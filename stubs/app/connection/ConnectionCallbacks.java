// Stand-in for a play-services-basement service connection interface (R8-renamed); no member is used.
package app.connection;

/**
 * A connection to a Google Play services service.
 */
public interface ConnectionCallbacks {
}
