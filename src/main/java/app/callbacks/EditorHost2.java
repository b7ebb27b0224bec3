package app.callbacks;

import com.galdafen.droid.mp4composition.player.GPUPlayerView;

/**
 * The editor flow that the pages and tool strip talk to.
 */
public interface EditorHost2 {
    boolean isDialogShowing();

    void deliverPendingResult(ActivityResultListener listener);

    void goToLanding();

    GPUPlayerView getPlayerView();
}
