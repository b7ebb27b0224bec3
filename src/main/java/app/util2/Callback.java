/*
 * A one-method callback with no arguments and no result.
 */
package app.util2;

public interface Callback {
    void perform();
}
