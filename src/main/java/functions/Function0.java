package functions;

import kotlin.Function;

/**
 * Function with no arguments returning R through invoke.
 */
public interface Function0<R> extends Function<R> {
    /**
     * Executed when invoking the function
     */

    R invoke();
}
