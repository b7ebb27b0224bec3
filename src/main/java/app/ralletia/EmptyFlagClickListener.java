/*
 * Supplies two shared listeners, DEFAULT and FLAGGED, both of which ignore clicks.
 */
package app.ralletia;

import android.view.View;

/**
 * Click listener that ignores clicks.
 */
public final class EmptyFlagClickListener implements View.OnClickListener {
    public static final EmptyFlagClickListener DEFAULT = new EmptyFlagClickListener(0);
    public static final EmptyFlagClickListener FLAGGED = new EmptyFlagClickListener(1);

    /**
     * The flag value is not stored, so both instances behave the same.
     */
    public EmptyFlagClickListener(int flagState) {
    }

    @Override
    public void onClick(View view) {
    }
}
