/*
 * Callback that reports a new count as a plain int.
 */
package app.callbacks;

public interface CountListener {
    void onCountChanged(int count);
}
