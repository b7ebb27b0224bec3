package app.playback2;

import android.media.MediaFormat;

import g5.m0_2;

public final class FrameListener implements g7.k_2 {
    public final DualPlayerController owner;

    public FrameListener(DualPlayerController owner) {
        this.owner = owner;
    }

    @Override
    public final void e(long presentationTimeUs, long releaseTimeNs, m0_2 formatBundle, MediaFormat format) {
        DualPlayerController controller = owner;
        // Each rendered frame's presentation time is handled later on the main handler, as a
        // PositionTask.
        controller.mainHandler.post(new PositionTask(controller, presentationTimeUs));
    }
}
