// Stand-in for Firebase's AnalyticsConnector (R8-renamed); no member is used.
package s8;

/**
 * The connector to Firebase Analytics; there is none here.
 */
public interface a_2 {
}
