/*
 * Single-method contract for objects whose contents can be refreshed on demand.
 */
package app.callbacks;

public interface Refreshable {
    void refresh();
}
