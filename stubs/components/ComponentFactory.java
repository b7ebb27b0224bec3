package components;

/**
 * Stands in for Firebase's component factory (firebase-components): builds one component from the
 * container.
 */
public interface ComponentFactory {
    Object create(ParamResolver container);
}
