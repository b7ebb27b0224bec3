/*
 * Adapts the multi-permission callback to the plain granted/denied callback and drops every
 * permission array it receives.
 */
package permissions;

public final class MultiPermissionCallbackAdapter implements PermissionListeners.MultiPermissionCallback {
    public final PermissionRequest.PermissionCallback callback;

    public MultiPermissionCallbackAdapter(PermissionRequest.PermissionCallback permissionCallback) {
        this.callback = permissionCallback;
    }

    @Override
    public final void onDenied(String[] strArr, String[] strArr2, String[] strArr3) {
        // All three arrays are ignored, so any denial reaches the caller as one argument-free
        // onDenied.
        this.callback.onDenied();
    }

    @Override
    public final void onGranted(String[] strArr) {
        this.callback.onGranted();
    }
}
