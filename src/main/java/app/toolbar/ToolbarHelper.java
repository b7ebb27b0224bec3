package app.toolbar;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ProgressBar;

/**
 * Loading indicator of the web-page activities (terms, subscription info): create() shows it over
 * the page while it loads, and the page's web client dismisses it when the page has finished.
 */
public final class ToolbarHelper {
    public final Activity activity;
    public final Dialog dialog;

    public ToolbarHelper(Activity activity) {
        this.activity = activity;
        dialog = new Dialog(activity);
        dialog.setContentView(new ProgressBar(activity));
        dialog.setCancelable(true);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /** Shows the indicator for activity and returns it. */
    public static ToolbarHelper create(Activity activity) {
        ToolbarHelper helper = new ToolbarHelper(activity);
        if (!activity.isFinishing()) {
            helper.dialog.show();
        }
        return helper;
    }

    /** Hides the indicator; safe to call more than once or after the activity has gone. */
    public final void dismiss() {
        if (dialog.isShowing() && !activity.isDestroyed()) {
            dialog.dismiss();
        }
    }
}
