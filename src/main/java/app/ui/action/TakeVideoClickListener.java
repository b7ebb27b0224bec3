/*
 * Throttled click handler that starts the landing activity's take-video flow by first requesting
 * capture permission for that source.
 */
package app.ui.action;

import android.view.View;

import app.editor.model.PickSource;
import app.filter2.ClickThrottle;

import com.galdafen.addmusictovideo.activities.LandingActivity;

public final class TakeVideoClickListener extends ClickThrottle {

    public final LandingActivity activity;

    public TakeVideoClickListener(LandingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (isClickAllowed()) {
            activity.mediaCapture.requestPermission(PickSource.TAKE_VIDEO);
        }
    }
}
