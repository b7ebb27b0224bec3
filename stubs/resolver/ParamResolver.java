// Stand-in for Firebase's component container interface (firebase-components, R8-renamed): resolves a component's dependencies by type.
package resolver;

import java.util.Collections;
import java.util.Set;

import javax.inject.Provider;

/**
 * Resolves dependencies by type. By default it holds none: no provider for one instance, and an
 * empty set for a set.
 */
public interface ParamResolver {
    Object resolve(Class cls);

    Set resolveSet(Class cls);

    default Provider getProvider(Class cls) {
        return null;
    }

    default Provider getSetProvider(Class cls) {
        return Collections::emptySet;
    }
}
