/*
 * The constructor builds a DatabaseStore from the database provider and a ContextStore from the
 * context provider, and keeps neither in a field.
 */
package database;

import java.util.HashMap;

import javax.inject.Provider;
import store.ContextStore;
import store.DatabaseStore;

public final class DatabaseComponents {

    public DatabaseComponents(Provider databaseProvider, Provider contextProvider) {
        new HashMap<>();
        new DatabaseStore(databaseProvider);
        new ContextStore(contextProvider);
    }
}
