/*
 * Listener that redraws the activity's root layout whenever system UI visibility changes, without
 * looking at the new flags.
 */
package gallery.ui;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.galdafen.welvatix.R;
import com.galdafen.welvatix.activities.WelvaTixActivity;

public final class SystemUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
    public final WelvaTixActivity activity;

    public SystemUiVisibilityListener(WelvaTixActivity activity) {
        this.activity = activity;
    }

    /**
     * The view with id cl_root must be a ConstraintLayout or the cast fails; invalidate only
     * schedules a redraw.
     */
    @Override
    public final void onSystemUiVisibilityChange(int visibility) {
        int defaultFlag = WelvaTixActivity.DEFAULT_FLAG;
        ((ConstraintLayout) this.activity.findViewById(R.id.cl_root)).invalidate();
    }
}
