// Stand-in for Firebase's component factory interface (an R8-renamed library internal): makes one instance on request.
package app.provide;

/**
 * Makes an instance each time it is asked.
 */
public interface InstanceFactory {
    Object create();
}
