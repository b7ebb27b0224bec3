package components;

import java.util.Map;

/**
 * Stands in for Firebase's restricted component container (firebase-components): it hands out the
 * instances it was given and fails for a dependency it does not hold.
 */
public class StaticFilterInfo implements ParamResolver {
    public final Map<Class<?>, Object> instances;

    public StaticFilterInfo(Map<Class<?>, Object> instances) {
        this.instances = instances;
    }

    public <T> T get(Class<T> type) {
        return type.cast(instances.get(type));
    }

    /**
     * Fails with IllegalArgumentException when no instance of the type is held.
     */
    public void require(Class<?> type) {
        if (!instances.containsKey(type)) {
            throw new IllegalArgumentException("Missing dependency: " + type.getName());
        }
    }
}
