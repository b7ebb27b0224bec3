/*
 * Rewrites the controller's time label on every video timeline scroll as the current time over the
 * total. Both values are converted from microseconds to milliseconds by integer division and
 * formatted as clocks. For example, 5,400,000 µs becomes 5400 ms before formatting.
 */
package app.audio;

import app.filter2.MediaUtils;

import com.galdafen.videotimeline.widget.VideoTimelineView;

public final class TimelineLabelUpdater implements VideoTimelineView.ScrollChangeListener {

    public final AudioTrackController controller;

    public TimelineLabelUpdater(AudioTrackController controller) {
        this.controller = controller;
    }

    @Override
    public final void onScrollChanged(VideoTimelineView videoTimeline, VideoTimelineView.ScrollPosition r) {
        long d = videoTimeline.getFinalVideoDurationUs() / 1000L;
        long t = videoTimeline.getTimeUs(r.position, r.offset) / 1000L;
        String dText = MediaUtils.formatDurationClock(t);
        String tot = MediaUtils.formatDurationClock(d);
        controller.timeLabel.setText(dText + " / " + tot);
    }
}
