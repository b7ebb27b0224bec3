package providers;

/**
 * Stands in for the provider interface (javax.inject.Provider style) that datatransport's
 * generated factories implement: get() hands out one value.
 */
public interface Lifecycle2 {
    Object get();
}
