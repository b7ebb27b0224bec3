/*
 * Declares one check that tells whether a throttled action may run now.
 */
package app.util;

public interface Throttle {
    boolean shouldAllow();
}
