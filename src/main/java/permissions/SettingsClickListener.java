/*
 * Dialog button handler that either launches the permission request again or opens this app's
 * system settings page, then resets the request in both cases.
 */
package permissions;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import kotlin.jvm.internal.Intrinsics;

public final class SettingsClickListener implements DialogInterface.OnClickListener {
    public final boolean retryAllowed;
    public final BasePermissionRequest request;

    public SettingsClickListener(boolean retryAllowed, BasePermissionRequest request) {
        this.retryAllowed = retryAllowed;
        this.request = request;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        boolean retryAllowed = this.retryAllowed;
        BasePermissionRequest request = this.request;
        Intrinsics.checkNotNullParameter(request, "this$0");
        // With retry allowed, granted is set to true and the request is launched again without
        // leaving the app.
        if (retryAllowed) {
            request.granted = true;
            request.launchRequest();
        } else {
            // Open the app's system settings page so the user can grant the permission there
            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", request.getActivity().getPackageName(), null));
            request.getActivity().startActivity(intent);
        }
        // Runs after either branch, so on retry the reset follows the launchRequest call.
        request.reset();
    }
}
