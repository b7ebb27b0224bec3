// Stand-in for an R8-renamed Kotlin coroutines channel interface (a sink of values); no member is used.
package data;

/**
 * Takes values of type V.
 */
public interface DataSink<V> {
}
