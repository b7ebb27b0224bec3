/*
 * Converts between the clip's stored trim values and scrubber positions for the trim screen. The
 * duration is trimEnd and trimStart, each divided by 10000, subtracted. The start, end and split
 * getters map a handle x from the marker-offset span onto 0 to the duration, which they read
 * through the controller's time helper.
 */
package app.trim;

import android.content.Context;

import app.draft.db.PlayPoint;
import app.editor.TrimController;
import app.filter2.MediaUtils;

import com.galdafen.addmusictovideo.views.scrubbersimple.VideoScrubberSimple;

import java.util.List;

public final class TrimTimeHelper {
    public PlayPoint segment;
    public int trimIndex;
    public final Context context;
    public final TrimHost host;
    public VideoScrubberSimple scrubber;

    public TrimTimeHelper(Context context, TrimHost host) {
        this.context = context;
        this.host = host;
        TrimController controller = (TrimController) host;
        this.segment = controller.clip;
        this.trimIndex = controller.index;
        this.scrubber = controller.scrubber;
    }
    public final long getDurationMs() {
        // Each bound is divided before subtracting; for example, trimEnd 120,000,000 and trimStart
        // 20,000,000 give 12000 minus 2000, which is 10000.
        return segment.trimEnd / 10000 - segment.trimStart / 10000;
    }
    /**
     * Copies the chosen point's startTime and endTime, each divided by 10000, into its trim
     * bounds; an index outside the list throws.
     */
    public final void applyTrim(List<PlayPoint> clipPoints, int clipIndex) {
        long trimStart = clipPoints.get(clipIndex).startTime / 10000;
        long trimEnd = clipPoints.get(clipIndex).endTime / 10000;

        clipPoints.get(clipIndex).setTrimStart(trimStart);
        clipPoints.get(clipIndex).setTrimEnd(trimEnd);
    }

    public final long getSplitTimeMs() {
        long startPos = (long) scrubber.getSplitPos();
        long startX = (long) scrubber.getMarkerOffset();
        float width = scrubber.getScrubberWidth();
        long endX = (long) (scrubber.getMarkerOffset() + width);
        long endTime = ((TrimController) host).timeHelper.getDurationMs();
        // Maps the split handle x to milliseconds; getStartTimeMs and getEndTimeMs below use the
        // same mapping for the other handles.
        long milliseconds = MediaUtils.mapRange(startPos, startX, endX, 0, endTime);
        return milliseconds;
    }

    public final long getStartTimeMs() {
        long startPos = scrubber.getStartPos();
        long startX = (long) scrubber.getMarkerOffset();
        float width = scrubber.getScrubberWidth();
        long endX = (long) (scrubber.getMarkerOffset() + width);
        long endTime = ((TrimController) host).timeHelper.getDurationMs();
        long milliseconds = MediaUtils.mapRange(startPos, startX, endX, 0, endTime);
        return milliseconds;
    }

    public final long getEndTimeMs() {
        long endPos = scrubber.getEndPos();
        long startX = (long) scrubber.getMarkerOffset();
        float width = scrubber.getScrubberWidth();
        long endX = (long) (scrubber.getMarkerOffset() + width);
        long endTime = ((TrimController) host).timeHelper.getDurationMs();
        // Unlike TrimPanel.seekTo, none of these getters clamps the result to the duration.
        long milliseconds = MediaUtils.mapRange(endPos, startX, endX, 0, endTime);
        return milliseconds;
    }
}
