/*
 * Holds a context and creates its ContextManager, passing itself and the purchases listener.
 */
package app.host;

import android.content.Context;

public final class EditorHost {

    public final Context context;
    public final ContextManager manager;

    public EditorHost(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.manager = new ContextManager(this, listener);
    }
}
