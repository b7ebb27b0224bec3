/*
 * Connects the storage-permission dialog back to CameraCaptureHelper. On grant it runs the
 * TaskRunner the helper stored before asking, and on denial it does nothing, so the pending task
 * is simply dropped.
 */
package app.filter2;

import permissions.PermissionRequest;

public final class PermissionResultHandler implements PermissionRequest.PermissionCallback {
    public final CameraCaptureHelper owner;

    public PermissionResultHandler(CameraCaptureHelper cameraCaptureHelper) {
        this.owner = cameraCaptureHelper;
    }

    @Override
    public final void onGranted() {
        this.owner.permissionRequest.run();
    }

    @Override
    public final void onDenied() {
    }
}
