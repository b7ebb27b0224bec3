/*
 * Routes each export status broadcast by the prefix of its string extra (progress, failure, finish
 * or anything else) to a UI update posted on the export activity. The text after the first colon
 * carries the percentage, failure reason or output path.
 */
package app.ui.action;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.galdafen.addmusictovideo.activities.ExportActivity;

public final class ExportReceiver extends BroadcastReceiver {

    public final ExportActivity activity;

    public ExportReceiver(ExportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        final String result = intent.getStringExtra("_export_result");

        if (result.startsWith("_progress")) {

            // With no colon, indexOf gives -1 and the whole string is kept; e.g. "_progress:42"
            // gives "42" and "42%".
            final String raw = result.substring(result.indexOf(":") + 1);
            final String formatted = raw + "%";
            activity.runOnUiThread(new DeferredTask(activity, raw, formatted, 0));

        } else if (result.startsWith("_failed")) {
            // pendingUiUpdate is set before posting, so only the first failure during an export
            // opens the error dialog.
            if (activity.exporting.get() && !activity.pendingUiUpdate) {
                activity.pendingUiUpdate = true;
                final String reason = result.substring(result.indexOf(":") + 1);
                Log.e("ExportActivity", reason);
                activity.runOnUiThread(() -> ExportActivity.showErrorDialog(activity));
            }
        } else if (result.startsWith("_finished")) {

            final String path = result.substring(result.indexOf(":") + 1);
            activity.runOnUiThread(() -> activity.showCompletedLayout(path));

        } else {

            activity.runOnUiThread(activity::resetUI);
        }
    }
}
