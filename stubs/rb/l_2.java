package rb;

/**
 * Stands in for kotlinx.coroutines' internal IncompleteStateBox under its R8 name: wraps a
 * result value (a) that AppUtils.runSuspending unwraps.
 */
public final class l_2 {
    public final Object a;

    public l_2(Object a) {
        this.a = a;
    }
}
