package app.timing;

/**
 * Listens to position changes.
 */
public interface PositionListener {

    /** Called when the position updates. */
    void onPosition(long position, boolean fromUser);
}
