/*
 * Timer task whose every run posts work to the recording dialog's main handler, moving it off the
 * timer thread.
 */
package app.audio;

import java.util.TimerTask;

public final class PreviewRefreshTask extends TimerTask {

    public final RecordingDialog trimDialog;

    public PreviewRefreshTask(RecordingDialog trimDialog) {
        this.trimDialog = trimDialog;
    }

    @Override
    public final void run() {
        trimDialog.mainHandler.post(new androidx.core.widget.b_2(this, 9));
    }
}
