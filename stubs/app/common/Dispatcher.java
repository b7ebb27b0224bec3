// Stand-in for play-services-tasks' main-thread executor (an R8-renamed library internal).
package app.common;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Runs each command on the main thread.
 */
public final class Dispatcher implements Executor {
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void execute(Runnable command) {
        handler.post(command);
    }
}
