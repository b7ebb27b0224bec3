/*
 * A type 2 separator entry with an empty title and no click action.
 */
package app.menu;

import android.content.Context;

public final class SeparatorMenuItem extends MenuItem2 {
    public SeparatorMenuItem(Context context) {
        super("", 2);
    }

    @Override
    public final void onClick() {
    }
}
