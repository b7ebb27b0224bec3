/*
 * Cancels an export by setting result code 0 (Activity.RESULT_CANCELED) and starting the landing
 * screen, with its draft flag false, as the root of a new task. It then finishes the export
 * activity. The clear-task and new-task flags remove the export screen and everything beneath it
 * from the back stack.
 */
package app.ui.action;

import android.content.Intent;
import android.view.View;

import com.galdafen.addmusictovideo.activities.ExportActivity;
import com.galdafen.addmusictovideo.activities.LandingActivity;

import app.filter2.ClickThrottle;

public final class ExportCancelListener extends ClickThrottle {
    public final ExportActivity activity;

    public ExportCancelListener(ExportActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ExportActivity exportActivity = this.activity;
        int defaultPosition = ExportActivity.DEFAULT_POSITION;
        exportActivity.setResult(0);
        Intent backIntent = new Intent(exportActivity, LandingActivity.class);
        backIntent.putExtra("landing_screen_draft", Boolean.FALSE);
        backIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        exportActivity.startActivity(backIntent);
        exportActivity.finish();
    }
}
