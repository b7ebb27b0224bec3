// Stand-in for an R8-renamed Kotlin coroutines interface (a feed of values); no member is used.
package data;

/**
 * Hands out values.
 */
public interface Feed {
}
