package app.audio;

import java.util.TimerTask;

public final class PreviewRefreshTask extends TimerTask {

    public final TrimDialog trimDialog;

    public PreviewRefreshTask(TrimDialog trimDialog) {
        this.trimDialog = trimDialog;
    }

    @Override
    public final void run() {
        // Runs on the timer thread, so the refresh is posted to the dialog's handler.
        trimDialog.handler.post(new androidx.core.widget.b_2(this, 9));
    }
}
