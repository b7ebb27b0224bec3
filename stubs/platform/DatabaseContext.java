// Stand-in for Firebase Realtime Database's platform context (an R8-renamed library internal).
package platform;

import android.content.Context;

/**
 * The Android context that the database component runs in.
 */
public class DatabaseContext {
    public final Context context;

    public DatabaseContext(Context context) {
        this.context = context;
    }
}
