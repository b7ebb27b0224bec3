/*
 * Applies an int to a target chosen by kind. Kind 0 seeks a PlayerController. Kind 1 sets a
 * PreviewPlayer's scale mode and posts a follow-up on its view. Any other kind smooth-scrolls a
 * BackgroundPanel's list to that index. The target's type must match the kind.
 */
package app.ralletia;

import app.editor.BackgroundPanel;
import app.playback.PreviewPlayer;

public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final int argument;
    public DispatchRunnable(Object target, int argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                PlayerController.seekTo((PlayerController) target, argument);
                break;
            case 1:
                PreviewPlayer player = (PreviewPlayer) target;
                player.applyScaleMode(argument);
                player.playerView.post(new androidx.core.widget.c_2(player, 7));
                break;
            default:
                BackgroundPanel panel = (BackgroundPanel) target;
                int index = argument;
                panel.recyclerView.smoothScrollToPosition(index);
                break;
        }
    }
}
