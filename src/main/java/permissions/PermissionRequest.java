/*
 * Base for requests that ask for either a group of permissions or a single one. Subclasses return
 * a group from getPermissions, or null, in which case getPermission supplies the single
 * permission. requestPermissions wraps the caller's callback in the adapter for that path, resets
 * state, records in granted whether everything is already held, fills the fields for the chosen
 * path while nulling the other path's fields, then calls launchRequest.
 */
package permissions;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Intrinsics;

public abstract class PermissionRequest extends BasePermissionRequest {

    public interface PermissionCallback {
        void onGranted();

        void onDenied();
    }

    public PermissionRequest(AppCompatActivity appCompatActivity, Fragment fragment) {
        super(appCompatActivity, fragment);
    }

    public abstract String getPermission();

    public abstract String[] getPermissions();

    public final void requestPermissions(final PermissionCallback permissionCallback) {
        // A non-null group takes precedence, and getPermission is not consulted.
        if (getPermissions() != null) {
            String[] permissions = getPermissions();
            Intrinsics.checkNotNull(permissions);
            MultiPermissionCallbackAdapter callback = new MultiPermissionCallbackAdapter(permissionCallback);
            reset();
            boolean alreadyGranted = hasPermissions(permissions);
            this.granted = alreadyGranted;

            // A group needs at least two entries; a one-element or empty array throws
            // IllegalArgumentException after reset has already run.
            boolean isValid = permissions.length > 1;
            if (!isValid) {
                throw new IllegalArgumentException("Size of permissions must be > 1.".toString());
            } else {
                this.multiplePermissions = permissions;
                this.multiCallback = callback;
                this.singlePermission = null;
                this.singleCallback = null;
                launchRequest();
                if (!alreadyGranted) {
                    complete(true);
                    return;
                }
                return;
            }
        } else {
            String permission = getPermission();
            // getPermission must be non-null whenever getPermissions returns null.
            Intrinsics.checkNotNull(permission);
            SinglePermissionCallbackAdapter callback = new SinglePermissionCallbackAdapter(permissionCallback);
            reset();
            boolean alreadyGranted = hasPermission(permission);
            this.granted = alreadyGranted;

            this.singlePermission = permission;
            this.singleCallback = callback;
            this.multiplePermissions = null;
            this.multiCallback = null;
            launchRequest();
            if (!alreadyGranted) {
                complete(true);
            }
        }
    }
}
