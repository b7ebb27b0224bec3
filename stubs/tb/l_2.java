package tb;

/**
 * Stands in for kotlinx.coroutines' internal ScopeCoroutine under its R8 name, with the one
 * member AppUtils.runSuspending calls.
 */
public class l_2<T> {
    /**
     * makeCompletingOnce: completes the scope with the proposed state and returns its final
     * state; with no children to wait for, that is the proposed state itself.
     */
    public Object y(Object proposedUpdate) {
        return proposedUpdate;
    }
}
