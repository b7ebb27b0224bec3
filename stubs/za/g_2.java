package za;

/**
 * Stands in for Kotlin's Result.exceptionOrNull under its R8 name.
 */
public final class g_2 {
    private g_2() {
    }

    /** Returns the exception of a failed Result value, or null for a success value. */
    public static Throwable a(Object result) {
        return result instanceof kotlin.Result.Failure ? ((kotlin.Result.Failure) result).exception : null;
    }
}
