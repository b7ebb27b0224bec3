/*
 * Two shared instances create different components from a dependency container. Kind 0 delegates
 * to DatabaseRegistrar, and any other kind builds a DatabaseContext from the container's Context.
 */
package database;

import android.content.Context;

import com.google.firebase.database.DatabaseRegistrar;

import components.ComponentFactory;
import components.ParamResolver;
import components.StaticFilterInfo;
import platform.ContextDependency;
import platform.DatabaseContext;

public final class FirebaseComponentFactory implements ComponentFactory {
    public static final FirebaseComponentFactory databaseFactory = new FirebaseComponentFactory(0);
    public static final FirebaseComponentFactory contextFactory = new FirebaseComponentFactory(1);
    public final int kind;

    public FirebaseComponentFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object create(ParamResolver container) {
        switch (kind) {
            case 0:
                return DatabaseRegistrar.a(container);
            default:
                // The container must be a StaticFilterInfo here, or the cast throws
                // ClassCastException.
                StaticFilterInfo requiredContainer = (StaticFilterInfo) container;
                Context context = requiredContainer.get(Context.class);
                // Only the Context is passed on, and the result of the ContextDependency lookup is
                // discarded.
                requiredContainer.require(ContextDependency.class);
                return new DatabaseContext(context);
        }
    }
}
