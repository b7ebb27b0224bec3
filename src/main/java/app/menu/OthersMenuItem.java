/*
 * A type 0 section header titled OTHERS; clicking it does nothing.
 */
package app.menu;

import android.content.Context;

public final class OthersMenuItem extends MenuItem2 {
    public OthersMenuItem(Context context) {
        super("OTHERS", 0);
    }
}
