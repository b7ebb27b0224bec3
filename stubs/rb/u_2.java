package rb;

import kotlin.coroutines.CoroutineContext;

/**
 * Stands in for kotlinx.coroutines' internal fallback exception handling
 * (handleCoroutineExceptionImpl) under its R8 name.
 */
public final class u_2 {
    private u_2() {
    }

    /**
     * Hands an exception no handler took to the current thread's uncaught exception handler.
     */
    public static void a(CoroutineContext context, Throwable exception) {
        Thread thread = Thread.currentThread();
        thread.getUncaughtExceptionHandler().uncaughtException(thread, exception);
    }
}
