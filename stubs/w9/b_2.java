// Stand-in for Firebase's inject Provider (firebase-components, R8-renamed).
package w9;

/**
 * Provides an instance.
 */
public interface b_2 {
    Object get();
}
