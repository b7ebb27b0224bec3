/*
 * Receives page changes as index, count and payload, plus a separate result code.
 */
package swipe;

public interface PageCallback<T> {
    void onChanged(int index, int count, T payload);

    void onResult(Object resultCode);
}
