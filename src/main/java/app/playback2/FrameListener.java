/*
 * Frame-metadata listener that posts a PositionTask, carrying each frame's presentation time in
 * microseconds, on its DualPlayerController's main handler, so the work runs on that handler's
 * thread rather than the renderer's.
 */
package app.playback2;

import android.media.MediaFormat;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.video.VideoFrameMetadataListener;

public final class FrameListener implements VideoFrameMetadataListener {
    public final DualPlayerController owner;

    public FrameListener(DualPlayerController owner) {
        this.owner = owner;
    }

    @Override
    public final void onVideoFrameAboutToBeRendered(long presentationTimeUs, long releaseTimeNs, Format formatBundle, MediaFormat format) {
        DualPlayerController controller = owner;
        controller.mainHandler.post(new PositionTask(controller, presentationTimeUs));
    }
}
