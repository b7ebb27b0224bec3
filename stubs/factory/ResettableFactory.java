package factory;

/**
 * Stands in for a library factory that can drop its cached state.
 */
public interface ResettableFactory {
    void reset();
}
