/*
 * Connects the GPU player view's rendering surface to the dual player. On construction it
 * registers itself as the view's surface listener and, when the player is ready, as the player's
 * track source. Surface availability arrives off the main thread and is posted to a main-looper
 * handler. Mask changes go to an optional downstream sink, and recycle triggers the view's
 * surface-created callback again.
 */
package app.player;

import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import androidx.annotation.NonNull;

import com.galdafen.droid.mp4composition.player.GPUPlayerView;

import app.billing.TaskRunner;
import app.playback2.DualPlayerController;
import app.timing.Player;
import callbacks.FrameSink;

public final class RenderSurfaceBinder implements FrameSink, GPUPlayerView.RenderingSurfaceAvailableListener {
    public PlayerListener listener;
    public final GPUPlayerView playerView;
    public final Player player;
    public final Handler handler;
    public final FrameSink forwardCallback;

    public RenderSurfaceBinder(@NonNull Player player, @NonNull GPUPlayerView playerView, FrameSink forwardCallback) {
        this.player = player;
        this.playerView = playerView;
        this.forwardCallback = forwardCallback;
        // The Player is cast to DualPlayerController, so any other implementation fails here with
        // a ClassCastException.
        DualPlayerController dual = (DualPlayerController) player;
        if (dual.ready) {
            // The track source is attached only when the dual player is already ready; otherwise
            // the binder only receives surface events.
            dual.trackSource = this;
        }
        playerView.setRenderingSurfaceAvailableListener(this);
        this.handler = new Handler(Looper.getMainLooper());
    }

    public interface PlayerListener {
    }

    /**
     * From the GL thread: the players' output surface exists. TaskRunner kind 3 hands it to the
     * player on the main thread and shows the play button.
     */
    @Override
    public final void onRenderingSurfaceAvailable(Surface surface) {
        handler.post(new TaskRunner(this, surface, 3));
    }

    @Override
    public final void recycle() {
        GPUPlayerView.SurfaceListener tempSurfaceListener =
                playerView.surfaceListener;
        // With no surface listener on the view, recycle does nothing.
        if(tempSurfaceListener != null){
            tempSurfaceListener.onSurfaceCreated();
        }
    }

    @Override
    public final void setMask(boolean bool, boolean clear) {
        FrameSink fc = forwardCallback;
        // Without a downstream sink, mask changes are dropped.
        if (fc != null) {
            fc.setMask(bool, clear);
        }
    }
}
