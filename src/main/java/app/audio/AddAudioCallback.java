/*
 * Permission callback that opens the audio gallery through the controller once access is granted
 * and does nothing on denial.
 */
package app.audio;

import permissions.PermissionRequest;

public final class AddAudioCallback implements PermissionRequest.PermissionCallback {

    public final AudioTrackController controller;

    public AddAudioCallback(AudioTrackController controller) {
        this.controller = controller;
    }

    @Override
    public final void onGranted() {
        controller.openGallery();
    }

    @Override
    public final void onDenied() {
    }
}
