// Stand-in for Play Core's asset-pack extraction task (R8-renamed): the base of each task, with its session id.
package m1;

/**
 * One step of an asset-pack extraction, for the session a.
 */
public abstract class b0_2 {
    public final int a;

    protected b0_2(int sessionId) {
        this.a = sessionId;
    }
}
