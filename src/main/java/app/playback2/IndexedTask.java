/*
 * Runnable whose kind picks one of two jobs. Kind 0, only while the DualPlayerController is ready,
 * detaches the controller from a player, pauses it, clears its items, prepares the item at index
 * and seeks to its default position. Other kinds move a PreviewPlayer onto a clip by swapping it
 * into slot A and rebinding slot B. When the clip has a transition, it also records the transition
 * timing, binds the next clip's renderer and sets the dual player's clip window and surface. The
 * default branch always ends by notifying waiters on the preview player's lock.
 */
package app.playback2;

import android.view.Surface;

import app.draft.db.PlayPoint;
import app.filter2.ClipManager;
import app.model.PlaybackInfo;
import app.player.VideoPreviewController;
import app.playback.PreviewPlayer;

import com.google.android.exoplayer2.BasePlayer;
import com.google.android.exoplayer2.ExoPlayer;

import java.util.Objects;

public final class IndexedTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object output;

    /**
     * Item index for kind 0; for other kinds, the index passed to setClipWindow.
     */
    public final int index;


    public IndexedTask(Object any, Object any1, int i, int i1) {
        this.kind = i1;
        this.target = any;
        this.output = any1;
        this.index = i;
    }

    @Override
    public final void run() {
        int i = this.index;
        switch (kind) {
            case 0:
                DualPlayerController controller = (DualPlayerController) this.target;
                ExoPlayer player = (ExoPlayer) this.output;
                if (controller.ready) {
                    // The controller is detached before the clear and prepare, so their state
                    // changes do not reach its callbacks.
                    player.removeListener(controller);
                    player.removeAnalyticsListener(controller);
                    player.setPlayWhenReady(false);
                    // The player must also be a BasePlayer, or this cast throws ClassCastException.
                    BasePlayer basePlayer = (BasePlayer) player;
                    basePlayer.clearMediaItems();
                    controller.prepareItemOnPlayer(player, i);
                    basePlayer.seekToDefaultPosition();
                }
                break;
            default:
                PreviewPlayer previewPlayer = (PreviewPlayer) this.target;
                PlayPoint clipInfo = (PlayPoint) this.output;

                previewPlayer.swapSlot(previewPlayer.slotA, clipInfo);
                PlaybackInfo transition = clipInfo.getTransitionInfo();
                previewPlayer.bindSlot(previewPlayer.slotHolder, previewPlayer.slotB, -1);
                // Only a positive selectedIndex starts a transition. Otherwise the swap and rebind
                // above are all that happens before the notify.
                if(transition.selectedIndex > 0){
                    previewPlayer.lastTime = transition.timestamp;
                    previewPlayer.lastDuration = transition.interval;
                    previewPlayer.nextIndex = clipInfo.windowIndex + 1;
                    previewPlayer.trackCount = transition.selectedIndex;
                    previewPlayer.rendering = true;
                    previewPlayer.animationDone = false;

                    // The window end scales the interval by the clip speed: timestamp 1000,
                    // interval 500 and speed 2.0 give 1000 + 1000 = 2000.
                    long duration = (long) (previewPlayer.lastTime + (previewPlayer.lastDuration * clipInfo.speedRate));
                    PlayPoint nextClip = ClipManager.getInstance().getClip(previewPlayer.nextIndex);
                    previewPlayer.bindRenderer(previewPlayer.nextIndex, nextClip);

                    ((VideoPreviewController) previewPlayer.player).player
                            .setClipWindow(i, previewPlayer.lastTime, duration);
                    DualPlayerController dualPlayer = ((VideoPreviewController) previewPlayer.player).player;
                    Surface surface = previewPlayer.renderer.touchState.outputSurface;
                    Objects.requireNonNull(dualPlayer);
                    // A null output surface leaves the dual player's default surface and surface
                    // index unchanged.
                    if (surface != null) {
                        dualPlayer.defaultSurface = surface;
                        dualPlayer.surfaceIndex = 0;
                    }
                }
                previewPlayer.notifyWaiters(previewPlayer.lock);
        }
    }
}
