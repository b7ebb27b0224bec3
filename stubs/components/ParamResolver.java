package components;

/**
 * Stands in for Firebase's component container (firebase-components), through which a component
 * factory reaches its dependencies.
 */
public interface ParamResolver {
}
