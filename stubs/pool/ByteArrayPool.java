// Stand-in for the R8-renamed time source that Crashlytics' settings parser is given; no member is used.
package pool;

/**
 * The clock that settings expiry is computed from.
 */
public class ByteArrayPool {
}
