// Stand-in for an R8-inlined library task queue whose handle type the app only casts to.
package task;

/**
 * A queue of tasks.
 */
public final class TaskQueue {
    private TaskQueue() {
    }

    /** A handle of a queued task. */
    public interface TaskHandle {
    }
}
