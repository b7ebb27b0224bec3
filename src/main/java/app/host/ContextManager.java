package app.host;

/**
 * Links the billing host to the listener that hears purchase updates. The store would send them as
 * broadcasts; there is none here, so the listener only hears what the billing client reports.
 */
public final class ContextManager {
    public final EditorHost host;
    public final PurchasesUpdatedListener listener;

    public ContextManager(EditorHost host, PurchasesUpdatedListener listener) {
        this.host = host;
        this.listener = listener;
    }
}
