package functions;

import kotlin.Function;

/**
 * Function taking arguments P1 and P2, returning R.
 */
public interface Function2<P1, P2, R> extends Function<R> {

    /**
     * Executed when invoking the function
     */

    R invoke(P1 p1, P2 p2);
}
