// Stand-in for ExoPlayer's DefaultAnalyticsCollector (com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector): its private table of event times.
package analytics;

import android.util.SparseArray;

import com.google.android.exoplayer2.analytics.AnalyticsListener;

/**
 * Keeps the time of the latest event of each event type, keyed by that type.
 */
public final class EventCollector {
    public final SparseArray<AnalyticsListener.EventTime> eventTimes = new SparseArray<>();
}
