/*
 * Single-method contract for objects that can be dismissed on request.
 */
package app.callbacks;

public interface Dismissable {
    void dismiss();
}
