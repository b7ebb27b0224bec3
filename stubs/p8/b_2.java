// Stand-in for FirebaseApp (R8-renamed) as Firebase Installations uses it: the application context.
package p8;

import android.content.Context;

/**
 * A Firebase app: its application context.
 */
public class b_2 {
    public final Context a;

    public b_2(Context context) {
        this.a = context;
    }

    /** Checks that the app was not deleted; it never is here. */
    public void a() {
    }
}
