// Stand-in for a Firebase analytics adapter type (R8-renamed); no member is used.
package r8;

/**
 * An adapter to Firebase Analytics; there is none here.
 */
public interface a_2 {
}
