/*
 * Timer task that on each run posts a runnable to the recording dialog's main handler instead of
 * working on the timer thread.
 */
package app.audio;

import java.util.TimerTask;

public final class PreviewTickTask extends TimerTask {

    public final RecordingDialog trimDialog;

    public PreviewTickTask(RecordingDialog trimDialog) {
        this.trimDialog = trimDialog;
    }

    @Override
    public final void run() {
        trimDialog.mainHandler.post(new androidx.constraintlayout.helper.widget.a_2(this, 7));
    }
}
