// Stand-in for Play Core's asset-pack extraction service parts (R8-renamed): the state manager g and the extractor h.
package d8;

/**
 * The session state manager and the extractor of asset packs.
 */
public class s_2 {
    public final z0_2 g;
    public final n0_2 h;

    public s_2(z0_2 stateManager, n0_2 extractor) {
        this.g = stateManager;
        this.h = extractor;
    }
}
