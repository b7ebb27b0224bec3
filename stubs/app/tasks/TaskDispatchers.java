// Stand-in for play-services-tasks' TaskExecutors (an R8-renamed library internal).
package app.tasks;

import app.common.Dispatcher;

/**
 * The executors that task results are delivered on.
 */
public final class TaskDispatchers {
    /** Delivers on the main thread. */
    public static final Dispatcher dispatcher = new Dispatcher();

    private TaskDispatchers() {
    }
}
