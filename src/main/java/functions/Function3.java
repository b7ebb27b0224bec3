/*
 * Three-parameter function type whose single method, invokeUnchecked, takes no arguments.
 */
package functions;

import kotlin.Function;

public interface Function3<P1, P2, P3, R> extends Function<R> {

    Object invokeUnchecked();
}
