// Stand-in for Firebase Realtime Database's context store (an R8-renamed library internal).
package store;

import javax.inject.Provider;

/**
 * Keeps the provider of database contexts.
 */
public class ContextStore {
    public final Provider provider;

    public ContextStore(Provider provider) {
        this.provider = provider;
    }
}
