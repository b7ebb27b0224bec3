// Stand-in for play-services-tasks' success-listener registration (R8-renamed): the listener and the lock it is called under.
package j8;

/**
 * A registered success listener; it is read and called under the lock b.
 */
public class g_2 {
    public final Object b = new Object();
    public b_2 c;

    public g_2(b_2 listener) {
        this.c = listener;
    }
}
