// Stand-in for Play Core's asset-pack extraction failure (R8-renamed), for the session a (negative when none).
package d8;

/**
 * An extraction failed, for the session a.
 */
public class m0_2 extends RuntimeException {
    public final int a;

    public m0_2(String message, int sessionId) {
        super(message);
        this.a = sessionId;
    }
}
