/*
 * A clickable menu entry that sends feedback through FeedbackMailer, dropping clicks that arrive
 * within a second of the last accepted one.
 */
package app.menu;

import android.content.Context;
import android.os.SystemClock;
import android.widget.Toast;

import app.filter2.FeedbackMailer;

public final class FeedbackMenuItem extends MenuItem2 {
    public Context context;
    public long lastClickTime = 0;

    public FeedbackMenuItem(Context context2) {
        super("Send Feedback/Crash", 1);
        this.context = context2;
    }

    @Override
    public final void onClick() {
        // elapsedRealtime ignores wall-clock changes, so the guard holds even if the device time
        // is reset; lastClickTime 0 lets the first click through.
        if (SystemClock.elapsedRealtime() - this.lastClickTime >= 1000) {
            this.lastClickTime = SystemClock.elapsedRealtime();
            // Any exception from sending is reported to the user with a short message.
            try {
                FeedbackMailer.sendFeedback(this.context);
            } catch (Exception e) {
                Toast.makeText(this.context, "Could not send feedback", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
