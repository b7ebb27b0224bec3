// Stand-in for Firebase's application-context provider (an R8-renamed library internal).
package app.core;

import android.content.Context;

import app.provide.InstanceFactory;

/**
 * Hands out the application context it was given.
 */
public class ContextModule implements InstanceFactory {
    private final Context context;

    public ContextModule(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public Object create() {
        return context;
    }
}
