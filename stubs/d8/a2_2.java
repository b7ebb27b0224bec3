// Stand-in for a Play Core asset-pack extraction task kind (R8-renamed). The app installs no asset packs.
package d8;

/**
 * An extraction task of one kind.
 */
public class a2_2 extends m1.b0_2 {
    public a2_2(int sessionId) {
        super(sessionId);
    }
}
