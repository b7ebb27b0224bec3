package app.ralletia;

import android.app.Activity;
import android.view.View;
import android.widget.ImageButton;

/**
 * Holds the toolbar view, the back button and the activity. The constructor sets only activity.
 */
public final class ActivityViews {
    public View toolbar;
    public ImageButton backButton;
    public Activity activity;

    public ActivityViews(Activity activity) {
        this.activity = activity;
    }
}
