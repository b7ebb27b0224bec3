package model;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * One clip as the timeline widgets show it: its source, speed, the icon of the transition after
 * it, and its thumbnail frames.
 */
public final class VideoClip {
    public final Uri uri;
    public final float speed;
    public final int iconRes;
    public final List<Frame> frames = new ArrayList<>();
    /** Length of the clip's source range in media time, microseconds. */
    public long durationUs;

    public VideoClip(Uri uri, float speed, int iconRes) {
        this.uri = uri;
        this.speed = speed;
        this.iconRes = iconRes;
    }

    public final int getFrameCount() {
        return frames.size();
    }

    public final int getLastFrameIndex() {
        return frames.size() - 1;
    }

    public final long getDuration() {
        return durationUs;
    }
}
