/*
 * Permission callback that opens the recording dialog through showTrimDialog once access is
 * granted; a denial does nothing.
 */
package app.audio;

import permissions.PermissionRequest;

public final class SelectAudioCallback implements PermissionRequest.PermissionCallback {

    public final AudioTrackController controller;

    public SelectAudioCallback(AudioTrackController controller) {
        this.controller = controller;
    }

    @Override
    public final void onGranted() {
        controller.showTrimDialog();
    }

    @Override
    public final void onDenied() {
    }
}
