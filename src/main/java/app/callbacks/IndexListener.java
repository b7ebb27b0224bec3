/*
 * Callback that carries a single int index to its implementer.
 */
package app.callbacks;

public interface IndexListener {
    void onIndexChanged(int index);
}
