package app.callbacks;

/**
 * Receives the selection of an item from the editor adapters.
 */
public interface AdapterListener extends SelectionCallback {
}
