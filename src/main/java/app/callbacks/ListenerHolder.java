package app.callbacks;

/**
 * Holds the nested {@link NoOpListener} marker interface.
 */
public interface ListenerHolder {
    /**
     * Declares no methods, so implementing it adds no obligations.
     */
    interface NoOpListener {
    }
}
