package ya;

/**
 * Stands in for a provider interface (javax.inject.Provider style, R8 name) that datatransport's
 * generated factories implement: get() hands out one value.
 */
public interface a_2<T> {
    T get();
}
