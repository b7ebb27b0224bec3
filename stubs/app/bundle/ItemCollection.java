// Stand-in for an R8-renamed ExoPlayer listener type: a listener that is told of an event source.
package app.bundle;

/**
 * Holds the visitor type of an event source.
 */
public final class ItemCollection {
    private ItemCollection() {
    }

    /** Told of an event source. */
    public interface Visitor {
        void visit(BundleSource source);
    }
}
