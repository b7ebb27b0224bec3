package app.share;

import android.app.Activity;

/**
 * The fourteenth and last share target of the grid: offers the video to every app through the system chooser.
 */
public final class FourteenthShareTarget extends ShareTarget {
    public FourteenthShareTarget(Activity activity) {
        super(activity, android.R.drawable.ic_menu_more, "More", null);
    }
}
