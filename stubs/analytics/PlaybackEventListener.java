// Stand-in for ExoPlayer's AnalyticsListener (com.google.android.exoplayer2.analytics.AnalyticsListener) as the R8 build's event lambdas call it: without the EventTime argument.
package analytics;

import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.analytics.AnalyticsListener;

/**
 * Told about player, loading and DRM events by the analytics collector.
 */
public interface PlaybackEventListener {
    void onSeekStarted();

    void onSeekProcessed();

    void onPlayerReleased();

    void onRenderedFirstFrame();

    void onEvents(Player player, AnalyticsListener.Events events);

    void onPlaybackSettingsChanged(PlaybackParameters playbackParameters);

    void onLoadingStarted();

    void onLoadingFinished();

    void onDrmSessionAcquired();

    void onDrmSessionStateAcquired();

    void onDrmKeysLoaded();

    void onDrmKeysRestored();

    void onDrmKeysRemoved();

    void onDrmSessionReleased();
}
