/*
 * Turns scrubber drags into trim and playback changes on the dialog. A drag moves the start, end
 * or current marker: the scroll distance is converted to milliseconds through timeScale, clamped
 * against the other markers, and the matching time label is moved. Moving a trim end snaps
 * playback back to the start, and releasing the drag stops playback.
 */
package app.dialog;

import android.widget.TextView;

import app.callbacks.GestureListener;
import app.editor.model.TrimPoint;
import app.filter2.MediaUtils;

public final class ScrubberMoveListener implements GestureListener {
    public final ExtractAudioDialog dialog;
    public ScrubberMoveListener(ExtractAudioDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onGestureStart(TrimPoint mode) {
        TextView view = ExtractAudioDialog.getTimeView(dialog, mode);
        // Hides the marker's label in favour of the static scrubber time label until scrolling
        // begins.
        ExtractAudioDialog.setTimeViewVisible(dialog, view, false);
        view.setX(MediaUtils.clampTrimX(view, 0.0F));
    }

    @Override
    public void onGestureEnd() {
        dialog.stopPlayback();
    }

    @Override
    public void onGestureScroll(float x, TrimPoint mode, float scrollDistance) {
        TrimPoint point = TrimPoint.CURRENT;
        // For example, scrollDistance 120 with timeScale 50 gives 6000 ms. Values outside 0 to
        // videoDuration are ignored.
        long position = (long) (scrollDistance * dialog.timeScale);

        // Check bounds
        if (position < 0 || position > dialog.videoDuration) { return; }

        TextView targetView = ExtractAudioDialog.getTimeView(dialog, mode);
        ExtractAudioDialog.setTimeViewVisible(dialog, targetView, true);
        targetView.setText(MediaUtils.formatDurationClock(position));

        // Set starting, and end positions
        long startPosition = dialog.startPosition;
        long endPosition = dialog.endPosition;

        // Each marker is clamped by the others. With start 2000 and end 8000, dragging the current
        // marker to 9000 leaves it at 8000, and dragging start past 8000 stops it at 8000.
        if (mode == TrimPoint.START) {
            dialog.startPosition = Math.min(position, endPosition);

        } else if (mode == TrimPoint.END) {
            dialog.endPosition = Math.max(position, startPosition);

        } else if (mode == point) {
            dialog.currentPosition = Math.min(position, endPosition);
            dialog.currentPosition = Math.max(dialog.currentPosition, startPosition);
        }
        x = MediaUtils.clampTrimX(targetView, x);
        targetView.setX(x);

        // After a start or end move, the playback position resets to the new start if it differs.
        // A current-marker move seeks straight to the scrolled position.
        if (point != mode) {
            long currentPosition = dialog.currentPosition;
            if (currentPosition != dialog.startPosition) {
                currentPosition = dialog.startPosition;
                dialog.currentPosition = currentPosition;
                dialog.scrubber.setThumbBarPosition((int) (currentPosition / dialog.timeScale));
                dialog.seekTo(dialog.currentPosition, true);
            }
        } else {
            dialog.seekTo(position, true);
        }
        // Re-ranges the thumb animation to the new positions, so both animators must exist before
        // any scroll.
        dialog.configureThumbAnimator();
    }
}
