// Stand-in for Firebase's Deferred (firebase-components, R8-renamed): a dependency that may become available later.
package inject;

import javax.inject.Provider;

/**
 * A dependency that may arrive later; its handlers are told when it does.
 */
public interface LazyValue {

    /** Told the provider of the dependency once it is available. */
    interface Handler {
        void handle(Provider provider);
    }
}
