/*
 * Callback that carries a single int position to its implementer.
 */
package app.callbacks;

public interface PositionListener {
    void onPositionChanged(int position);
}
