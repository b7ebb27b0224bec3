package app.ui.callbacks;

import android.view.View;

/**
 * Click listener of a feature item that needs no view: onClick() runs for each click.
 */
public abstract class ClickCallback implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        onClick();
    }

    public abstract void onClick();
}
