// Stand-in for play-services-tasks' task implementation (R8-renamed): the result of a finished task.
package j8;

/**
 * A finished task and its result.
 */
public class n_2 {
    private final Object result;

    public n_2(Object result) {
        this.result = result;
    }

    /** The task's result. */
    public Object b() {
        return result;
    }
}
