package rb;

/**
 * Stands in for kotlinx.coroutines' internal CompletedExceptionally under its R8 name: the final
 * state of a coroutine that failed, holding its exception in a.
 */
public class p_2 {
    public final Throwable a;

    public p_2(Throwable a) {
        this.a = a;
    }
}
