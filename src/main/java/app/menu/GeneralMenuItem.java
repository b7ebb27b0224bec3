/*
 * A type 0 section header titled GENERAL; clicking it does nothing.
 */
package app.menu;

import android.content.Context;

public final class GeneralMenuItem extends MenuItem2 {
    public GeneralMenuItem(Context context) {
        super("GENERAL", 0);
    }
}
