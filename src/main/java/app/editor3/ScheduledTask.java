/*
 * Runnable that runs a deferred activity step chosen by kind. Kind 0 dismisses the flow
 * controller's dialog; any other kind posts a DelayedTabTask of kind 1 to the main looper with
 * zero delay.
 */
package app.editor3;

import android.os.Handler;
import android.os.Looper;

import com.galdafen.addmusictovideo.activities.core.MainActivity;

import java.util.Objects;

public final class ScheduledTask implements Runnable {
    public final int kind;
    public final MainActivity activity;

    public ScheduledTask(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                activity.flowController.dismissDialog();
                break;
            }
            default: {
                MainActivity a = activity;
                // A null activity fails here with NullPointerException before anything is posted.
                Objects.requireNonNull(a);
                new Handler(Looper.getMainLooper()).postDelayed(new DelayedTabTask(a, 1), 0L);
                break;
            }
        }
    }
}
