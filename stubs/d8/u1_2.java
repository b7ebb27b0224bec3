// Stand-in for Play Core's asset-pack verification step (R8-renamed): hands a verified pack to its store.
package d8;

/**
 * Hands a pack that passed verification to the store a.
 */
public class u1_2 {
    public final Store a;

    public u1_2(Store store) {
        this.a = store;
    }

    /** Records a verified pack version. */
    public interface Store {
        void b(String packName, long version, String hash);
    }
}
