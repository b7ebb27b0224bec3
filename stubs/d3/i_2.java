package d3;

/**
 * Stands in for an R8-merged Kotlin stdlib helper: Result's createFailure (s) and the
 * addSuppressed extension (g).
 */
public final class i_2 {
    private i_2() {
    }

    /** Boxes an exception as a failed Result value. */
    public static Object s(Throwable exception) {
        return kotlin.ResultKt.createFailure(exception);
    }

    /** Adds suppressed to target's suppressed exceptions. */
    public static void g(Throwable target, Throwable suppressed) {
        if (target != suppressed) {
            target.addSuppressed(suppressed);
        }
    }
}
