// Stand-in for play-services-appset's storage failure (R8-renamed).
package w7;

/**
 * The app set ID or one of its times could not be stored.
 */
public class f_2 extends Exception {
    public f_2(String message) {
        super(message);
    }
}
