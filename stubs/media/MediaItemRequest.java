// Stand-in for ExoPlayer's package-private MediaPeriodQueue (com.google.android.exoplayer2.MediaPeriodQueue): the part that tells the AnalyticsCollector about the queue.
package media;

import com.google.android.exoplayer2.analytics.AnalyticsCollector;

/**
 * Holds the AnalyticsCollector that hears about the media periods queued for playback.
 */
public final class MediaItemRequest {
    public final AnalyticsCollector sink;

    public MediaItemRequest(AnalyticsCollector sink) {
        this.sink = sink;
    }
}
