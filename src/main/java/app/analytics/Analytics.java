package app.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Usage events of the audio timeline. They are written to the log only; nothing is sent.
 */
public final class Analytics {
    private static final String TAG = "Analytics";

    private Analytics() {
    }

    /** A tap on an audio strip's bubble on the timeline. */
    public static void logBubbleClick(Context context) {
        Log.d(TAG, "audio_bubble_click");
    }

    /** The audio strip editor was opened. */
    public static void logRalleTiaOpened(Context context) {
        Log.d(TAG, "audio_strip_editor_opened");
    }
}
