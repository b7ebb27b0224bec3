// Stand-in for an R8-renamed ExoPlayer registry: keeps the items that its listeners register.
package app.bundle2;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps registered items.
 */
public class BundleRegistry {
    public final List<DefaultBundle> items = new ArrayList<>();

    public void register(DefaultBundle bundle) {
        items.add(bundle);
    }

    /** Registers items in its registry. */
    public static class Listener {
        public final BundleRegistry registry;

        public Listener(BundleRegistry registry) {
            this.registry = registry;
        }
    }
}
