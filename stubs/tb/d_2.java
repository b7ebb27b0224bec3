package tb;

/**
 * Stands in for kotlinx.coroutines' internal DispatchedContinuation under its R8 name; AppUtils
 * only checks whether a continuation is one.
 */
public class d_2<T> {
}
