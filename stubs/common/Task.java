// Stand-in for an R8-renamed library task interface (a unit of work that returns a result).
package common;

/**
 * A unit of work that returns its result.
 */
public interface Task {
    Object execute();
}
