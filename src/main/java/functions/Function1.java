package functions;

import kotlin.Function;

/**
 * Function taking one argument of type P1, returning R.
 */
public interface Function1<P1, R> extends Function<R> {

    /**
     * Executed when invoking the function
     */

    R invoke(P1 p1);
}
