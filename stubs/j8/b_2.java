// Stand-in for play-services-tasks' OnSuccessListener as R8 renamed it.
package j8;

/**
 * Told the result of a task that succeeded.
 */
public interface b_2 {
    void onSuccess(Object result);
}
