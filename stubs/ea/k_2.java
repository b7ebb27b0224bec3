package ea;

/**
 * Stands in for a library mapping from one int to another (R8 name).
 */
public interface k_2 {
    int d(int value);
}
