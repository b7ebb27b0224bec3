package app.util;

import android.os.SystemClock;

/**
 * The clock of audio playback: milliseconds since boot, which never jump with the wall clock.
 */
public final class Clock {
    private Clock() {
    }

    /** Now, in milliseconds since boot. */
    public static long now() {
        return SystemClock.elapsedRealtime();
    }
}
