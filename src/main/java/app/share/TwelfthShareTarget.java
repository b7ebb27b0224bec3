package app.share;

import android.app.Activity;

/**
 * The twelfth share target of the grid: sends the video to Viber (com.viber.voip).
 */
public final class TwelfthShareTarget extends ShareTarget {
    public TwelfthShareTarget(Activity activity) {
        super(activity, android.R.drawable.sym_action_call, "Viber", "com.viber.voip");
    }
}
