package app.editor;

import app.callbacks.EditorHost;
import app.player.VideoPreviewController;

import com.galdafen.addmusictovideo.views.customseekbars.SeekArc;

/**
 * Arc change listener. Pauses the preview on every move, snaps to 1x when
 * within 0.1 of it on release, dims the slow/fast icons at the ends,
 * and round-trips the value through progressToSpeed/applySpeed.
 */
public final class SpeedArcListener implements SeekArc.OnSeekArcChangeListener {
    public final SpeedController owner;
    public final EditorHost listener;

    public SpeedArcListener(SpeedController owner, EditorHost listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onStartTrackingTouch() {
    }

    @Override
    public void onProgressChanged(SeekArc seekArc, int progress) {
        // Pause the preview player while the arc moves.
        ((VideoPreviewController) listener).pausePlayback();

        // The label follows the arc, but the speed is applied only on release.
        float speed = owner.progressToSpeed(progress);
        owner.showSpeedLabel(speed);

        // Haptic feedback at either end of the arc.
        if (progress < 4 || progress == 1000) {
            seekArc.performHapticFeedback(android.view.HapticFeedbackConstants.LONG_PRESS);
        }
        // Below 4 counts as the slow end, so haptics fire at each of 0 to 3; the fast end is
        // exactly 1000.
        owner.slowIcon.setAlpha(progress < 4 ? 0.5f : 1.0f);
        owner.fastIcon.setAlpha(progress == 1000 ? 0.5f : 1.0f);
    }

    @Override
    public void onStopTrackingTouch(SeekArc seekArc) {
        // Re-reads the arc at release; e.g. 1.05x snaps to 1.0x, while 1.15x stays.
        float speed = owner.progressToSpeed(seekArc.getProgress());
        // Snap to 1.0x within 0.1.
        if (Math.abs(speed - 1.0f) < 0.1f) speed = 1.0f;
        owner.applySpeed(listener, speed);
    }
}
