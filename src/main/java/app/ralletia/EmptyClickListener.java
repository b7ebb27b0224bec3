/*
 * Provides one shared click listener that ignores every click.
 */
package app.ralletia;

import android.view.View;

public final class EmptyClickListener implements View.OnClickListener {
    public static final EmptyClickListener INSTANCE = new EmptyClickListener();

    @Override
    public void onClick(View view) { }
}
