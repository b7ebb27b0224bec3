package listeners;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that ignores a second tap coming within MIN_INTERVAL_MS of the last one it
 * handled, so that a double tap does not start an action twice.
 */
public abstract class ViewClickListener implements View.OnClickListener {
    public static final long MIN_INTERVAL_MS = 500L;

    public long lastClickMs;

    @Override
    public final void onClick(View view) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickMs != 0L && now - lastClickMs < MIN_INTERVAL_MS) {
            return;
        }
        lastClickMs = now;
        onViewClick();
    }

    public abstract void onViewClick();
}
