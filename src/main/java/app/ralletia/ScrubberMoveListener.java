package app.ralletia;

import android.widget.TextView;

import app.callbacks.GestureListener;
import app.editor.model.TrimPoint;
import app.filter2.MediaUtils;

/**
 * Handles thumb movement in the timeline scrubber, adjusting panel values accordingly.
 */
public final class ScrubberMoveListener implements GestureListener {

    public final RalleTiaPanel panel;

    @Override
    public void onGestureStart(TrimPoint trimPoint) {
        TextView timeView = panel.currentTimeText;
        RalleTiaPanel.setTimeVisibility(panel, false);

        float cx = MediaUtils.clampTrimX(timeView, 0);
        timeView.setX(cx);
    }

    @Override
    public void onGestureScroll(float x, TrimPoint trimPoint, float offset) {
        // CURRENT is the playhead thumb; START and END are the trim points.
        TrimPoint cc = TrimPoint.CURRENT;
        // convert the pixel offset into a track time in milliseconds
        long timePx = (long) (offset * panel.pixelScale);

        // ignore positions outside the track
        if (timePx < 0 || timePx > panel.audioTrack.duration) {
            // Out-of-range offsets leave the track, the time text and playback untouched.
            return;
        }

        final TextView timeView = panel.currentTimeText;
        RalleTiaPanel.setTimeVisibility(panel, true);

        timeView.setText(MediaUtils.formatDurationClock(timePx));

        long startPosition = panel.audioTrack.startPosition;
        long endPosition = panel.audioTrack.endPosition;

        if (trimPoint == TrimPoint.START) {
            // The start never passes the end; equal points give a zero-length selection, which
            // isValidSelection rejects.
            startPosition = Math.min(timePx, endPosition);

            panel.audioTrack.setStartPosition(startPosition);
        } else if (trimPoint == TrimPoint.END) {
            // The end never falls below the start.
            endPosition = Math.max(timePx, startPosition);

            panel.audioTrack.setEndPosition(endPosition);
        } else if (trimPoint == cc) {
            // The playhead is clamped to the selection.
            panel.playheadPosition = Math.max(Math.min(timePx, endPosition), startPosition);
        }

        panel.updateDurationText();

        float cx = MediaUtils.clampTrimX(timeView, x);

        // set the final position
        timeView.setX(cx);

        // move the playhead back to the trim start after a trim point moved
        if ((trimPoint != cc) && (panel.playheadPosition != startPosition)) {
            // Moving a trim point always sends the playhead back to the trim start.
            panel.playheadPosition = startPosition;
            panel.scrubber.setThumbBarPosition((int) (startPosition / panel.pixelScale));
        }

        // cancel existing playback if user set a new position
        panel.cancelPlayback();
        // re-initialize the animator with new values
        panel.updatePositionAnimators();
    }

    @Override
    public void onGestureEnd() {
    }

    public ScrubberMoveListener(RalleTiaPanel panel) {
        this.panel = panel;
    }
}
