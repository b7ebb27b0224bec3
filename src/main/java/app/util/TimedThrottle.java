package app.util;

import android.util.Log;

/**
 * Allows an action at most once per 30-second window of wall-clock time. A call passes when more
 * than 30 seconds have gone by since the last call that passed, and the first call always passes.
 */
public final class TimedThrottle implements Throttle {
    public final long intervalMs = 1000 * 30;
    public long lastTimeMs = 0;

    @Override
    public final boolean shouldAllow() {
        long tempCurrentTimeMs = System.currentTimeMillis();
        Log.e("admob", toString()+
                " temp current time "+tempCurrentTimeMs+", " +
                "current time "+lastTimeMs+" " +
                (tempCurrentTimeMs - lastTimeMs)+" "+intervalMs);
        if(tempCurrentTimeMs - lastTimeMs > intervalMs) {
            // Example: after a call passes at 100000 ms, a call at 130000 is refused because the
            // gap equals the interval, and one at 130001 passes.
            lastTimeMs = tempCurrentTimeMs;
            return true;
        } else if (lastTimeMs == 0) {
            lastTimeMs = tempCurrentTimeMs;
            return true;
        }
        return false;
    }
}
