/*
 * Toggle callbacks that carry an on flag, an enabled flag or an int index.
 */
package app.callbacks;

public interface ToggleListener {

    void onToggleOn(boolean on);

    void onToggleEnabled(boolean checked);

    void onToggleIndex(int index);
}
