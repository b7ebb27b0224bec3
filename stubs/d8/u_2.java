package d8;

/**
 * Stands in for a Play Core callback with one no-argument method (R8 name).
 */
public interface u_2 {
    void b();
}
