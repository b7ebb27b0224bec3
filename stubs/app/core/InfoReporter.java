// Stand-in for Firebase's heart-beat info reporter (an R8-renamed library internal). It sends nothing.
package app.core;

import android.content.Context;

/**
 * Holds the context and the storage of heart-beat records; it reports nothing.
 */
public class InfoReporter {
    public final Context context;
    public final InfoStorage storage;

    public InfoReporter(Context context, InfoStorage storage) {
        this.context = context;
        this.storage = storage;
    }
}
