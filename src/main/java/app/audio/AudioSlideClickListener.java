/*
 * Handles a tap on the audio slide area by pausing the preview, then either halting a running
 * scroll or opening the slide-up audio dialog. If either timeline is still moving, the tap only
 * stops the scroll. Otherwise, when the throttle allows it, the dialog is stored in slideDialog
 * with the controller as its listener. Nothing happens while the controller has no preview
 * callback.
 */
package app.audio;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.dialog.AudioSlideUpDialogFragment;
import app.filter2.ClickThrottle;

import app.player.VideoPreviewController;

public final class AudioSlideClickListener extends ClickThrottle {

    public final AudioTrackController controller;

    public AudioSlideClickListener(AudioTrackController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View v) {
        VideoPreviewController videoPlayer = controller.callback;
        if (videoPlayer == null) {
            return;
        }
        videoPlayer.pausePlayback();
        if (controller.isScrolling()) {
            controller.stopScrolling();
            return;
        }
        if (isClickAllowed()) {
            AudioSlideUpDialogFragment dialog = new AudioSlideUpDialogFragment();
            controller.slideDialog = dialog;
            dialog.listener = controller;
            // controller.context must be a FragmentActivity, since its support fragment manager
            // hosts the dialog; any other context makes the cast throw.
            dialog.show(((FragmentActivity) controller.context).getSupportFragmentManager(), "AudioSlideUpDialog");
        }
    }
}
