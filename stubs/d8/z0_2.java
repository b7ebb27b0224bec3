// Stand-in for Play Core's asset-pack session state manager (R8-renamed): runs checks under its lock.
package d8;

/**
 * Runs a check of the session state under its lock.
 */
public class z0_2 {
    public synchronized Object c(r0_2 check) {
        return check.a();
    }
}
