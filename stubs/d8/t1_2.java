// Stand-in for Play Core's asset-pack verification task (R8-renamed): the pack, its version and its hash.
package d8;

/**
 * An extraction task that names a pack (b), its version (d) and its hash (e).
 */
public class t1_2 extends m1.b0_2 {
    public final Object b;
    public final long d;
    public final String e;

    public t1_2(int sessionId, String packName, long version, String hash) {
        super(sessionId);
        this.b = packName;
        this.d = version;
        this.e = hash;
    }
}
