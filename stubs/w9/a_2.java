// Stand-in for Firebase's Deferred (firebase-components, R8-renamed): a dependency that may become available later.
package w9;

/**
 * A dependency that may arrive later; its handlers are told when it does.
 */
public interface a_2 {

    /** Told the provider of the dependency once it is available. */
    interface a_3 {
        void g(b_2 provider);
    }
}
