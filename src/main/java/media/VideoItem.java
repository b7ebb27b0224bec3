package media;

import android.net.Uri;

/**
 * One clip on the video timeline: the part of its source between startUs and endUs (media time,
 * microseconds), played at speed. A transition into this clip overlaps the previous one by
 * startOffsetUs, so the clip's own play range starts that much later.
 */
public final class VideoItem {
    public final Uri source;
    public long startUs;
    public long endUs;
    public long startOffsetUs;
    public long transitionDurationUs;
    public float speed = 1.0f;
    public boolean speedChanged;
    /** Drawable of the transition out of this clip, shown on the joiner after it; 0 for none. */
    public int iconRes;

    public VideoItem(Uri source, long startUs, long endUs) {
        this.source = source;
        this.startUs = startUs;
        this.endUs = endUs;
    }

    /** Media time where this clip's own playback starts, after the transition overlap. */
    public final long getPlayStart() {
        return Math.min(startUs + toMediaTime(startOffsetUs), endUs);
    }

    /** Media time where this clip's own playback ends. */
    public final long getPlayEnd() {
        return endUs;
    }

    /** Length of the source range in media time. */
    public final long getMediaDuration() {
        return endUs - startUs;
    }

    /** Converts a media-time span to the playback time it takes at speed. */
    public final long toPlaybackTime(long mediaUs) {
        return Math.round(mediaUs / (double) speed);
    }

    /** Converts a playback-time span to the media time it covers at speed. */
    public final long toMediaTime(long playbackUs) {
        return Math.round(playbackUs * (double) speed);
    }

    /** Playback time by which the transition into this clip overlaps the previous clip. */
    public final void setStartOffset(long offsetUs) {
        startOffsetUs = Math.max(0L, offsetUs);
    }

    /** Playback time of the transition from this clip into the next. */
    public final void setTransitionDuration(long durationUs) {
        transitionDurationUs = Math.max(0L, durationUs);
    }
}
