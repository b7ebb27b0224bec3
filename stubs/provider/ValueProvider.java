// Stand-in for an R8-renamed dependency provider interface (javax.inject-style Provider of the Firebase components).
package provider;

/**
 * Provides an instance.
 */
public interface ValueProvider {
    Object get();
}
