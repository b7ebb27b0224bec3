// Stand-in for Firebase Realtime Database's per-app instance store (an R8-renamed library internal).
package store;

import javax.inject.Provider;

/**
 * Keeps the provider of database instances.
 */
public class DatabaseStore {
    public final Provider provider;

    public DatabaseStore(Provider provider) {
        this.provider = provider;
    }
}
