package functions;

import kotlin.Function;

/**
 * Function taking four arguments P1 to P4, returning R.
 */
public interface Function4<P1, P2, P3, P4, R> extends Function<R> {

    /**
     * Executed when invoking the function
     */

    R invoke(P1 p1, P2 p2, P3 p3, P4 p4);
}
