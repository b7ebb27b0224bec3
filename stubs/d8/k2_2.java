// Stand-in for Play Core's asset-pack service client (R8-renamed). There is no Play Store here, so reports go nowhere.
package d8;

/**
 * Reports extraction results to the Play Store; here it reports nothing.
 */
public class k2_2 {
    /** Reports that the session failed. */
    public void e(int sessionId) {
    }
}
