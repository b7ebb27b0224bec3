// Stand-in for the R8-renamed time source that Crashlytics' settings parser is given; no member is used.
package pool;

/**
 * The clock that settings expiry is computed from.
 */
public class ByteArrayPool {
    /** The variant of the R8-merged class it stands for (AppUtils builds kind 4). */
    public final int kind;

    public ByteArrayPool(int kind) {
        this.kind = kind;
    }
}
