/*
 * Dialog button handler that resets the permission request it was built with, whichever dialog or
 * button fired the click.
 */
package permissions;

import android.content.DialogInterface;

import kotlin.jvm.internal.Intrinsics;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public final BasePermissionRequest permissionRequest;

    public DismissClickListener(BasePermissionRequest permissionRequest) {
        this.permissionRequest = permissionRequest;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        BasePermissionRequest permissionRequest = this.permissionRequest;
        // Fails fast on a null request instead of calling reset on it.
        Intrinsics.checkNotNullParameter(permissionRequest, "this$0");
        permissionRequest.reset();
    }
}
