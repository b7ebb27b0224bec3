/*
 * Adapts the single-permission callback to the plain granted/denied callback and discards the
 * permission name passed to each method.
 */
package permissions;

public final class SinglePermissionCallbackAdapter implements PermissionListeners.SinglePermissionCallback {
    public final PermissionRequest.PermissionCallback callback;

    public SinglePermissionCallbackAdapter(PermissionRequest.PermissionCallback permissionCallback) {
        this.callback = permissionCallback;
    }

    @Override
    public final void onDenied(String str) {
        // The caller cannot tell which permission was denied.
        this.callback.onDenied();
    }

    @Override
    public final void onGranted(String str) {
        this.callback.onGranted();
    }
}
