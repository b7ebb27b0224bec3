/*
 * Frame-metadata listener whose kind picks the target type. Kind 0 posts a TimedTask with the
 * frame time in microseconds to a DualPlayerController's main handler. Other kinds post a
 * DispatchRunnable with the time in milliseconds to a PlayerController's handler.
 */
package app.playback2;

import android.media.MediaFormat;

import app.ralletia.DispatchRunnable;
import app.ralletia.PlayerController;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.video.VideoFrameMetadataListener;

import java.util.Objects;

public final class FrameCallback implements VideoFrameMetadataListener {
    public final int kind;
    public final Object target;

    public FrameCallback(Object any, int i) {
        this.kind = i;
        this.target = any;
    }

    @Override
    public final void onVideoFrameAboutToBeRendered(long presentationTimeUs, long releaseTimeNs, Format formatBundle, MediaFormat format) {
        final long t = presentationTimeUs;
        switch (this.kind) {
            case 0:
                DualPlayerController controller = (DualPlayerController) this.target;
                controller.mainHandler.post(new TimedTask(controller, t, 0));
                break;
            default:
                PlayerController playerController = (PlayerController) this.target;
                Objects.requireNonNull(playerController);
                // Example: 2,500,000 us is 2500 ms. With progress at 2450 nothing is posted; at
                // 2350 the update is posted.
                int timeMs = (int) (t / 1000L);

                if (timeMs - playerController.progress.get() > 100)
                    playerController.handler.post(new DispatchRunnable(playerController, timeMs, 0));

                break;
        }
    }
}
