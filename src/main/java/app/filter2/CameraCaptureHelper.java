/*
 * Handles storage permission and the captured media for an activity. The constructor builds a
 * storage-permission dialog whose message starts with the app name. requestPermission builds a
 * TaskRunner and runs it at once when media permission is already held; otherwise it shows the
 * dialog, and PermissionResultHandler runs the same stored runner on grant. lastCapturedUri is
 * shared by restoreState, deletePending and shareToApp, so the URI must be restored or set before
 * either of the last two uses it.
 */
package app.filter2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.galdafen.addmusictovideo.activities.core.MainActivity;

import wenhui.com.library.R;

import app.billing.TaskRunner;
import app.callbacks.ActivityResultCallback2;
import app.editor.model.PickSource;

import media.storage.MediaStoreHelper;

import permissions.StoragePermissionRequest;

public final class CameraCaptureHelper {
    public Context context;
    public TaskRunner permissionRequest;
    public StoragePermissionRequest permissionDialog;
    public Uri lastCapturedUri;
    public ActivityResultCallback2 listener;

    public CameraCaptureHelper(Context context, ActivityResultCallback2 listener) {
        this.context = context;
        this.listener = listener;
        // The context is cast to AppCompatActivity here, so passing any other kind of Context
        // throws ClassCastException when the helper is built.
        this.permissionDialog = new StoragePermissionRequest((AppCompatActivity) context, null, true, false);
        this.permissionDialog.title = "Enable Storage Permission";
        StoragePermissionRequest storagePermissionRequest = this.permissionDialog;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(context.getResources().getString(R.string.app_name));
        stringBuilder.append(" needs permission to access files from your gallery. To begin editing, please allow us to access your storage.");
        storagePermissionRequest.message = stringBuilder.toString();
    }

    public final void restoreState(Bundle bundle) {
        if (bundle != null) {
            // A missing key leaves lastCapturedUri unchanged, while a present key always
            // overwrites it.
            if (bundle.containsKey("last_captured_uri")) {
                try {
                    // If the key holds null, parsing throws and the field is cleared to null
                    // instead of keeping an older value.
                    this.lastCapturedUri = Uri.parse(bundle.getString("last_captured_uri", null));
                } catch (NullPointerException ignored) {
                    this.lastCapturedUri = null;
                }
            }
        }
    }

    public final void deletePending() {
        if (this.lastCapturedUri != null) {
            // The delete uses no selection, so it targets exactly the one row the URI names.
            this.context.getContentResolver().delete(this.lastCapturedUri, null, null);
        }
    }

    public final void requestPermission(PickSource pickSource) {
        // The runner goes into a field before either branch because
        // PermissionResultHandler.onGranted reads owner.permissionRequest; if this assignment came
        // after the dialog request, a grant would run a stale or null runner.
        this.permissionRequest = new TaskRunner(this, pickSource, 11);
        if (MediaUtils.hasMediaPermission(this.context)) {
            this.permissionRequest.run();
        } else {
            this.permissionDialog.requestPermissions(new PermissionResultHandler(this));
        }
    }

    public final void shareToApp(String str) {
        MediaStoreHelper.notifyMediaScanned(this.context, this.lastCapturedUri);
        Intent intent = new Intent("android.intent.action.SEND");
        // Setting the class makes the SEND intent go straight to MainActivity in this app rather
        // than to a chooser of other apps.
        intent.setClass(this.context, MainActivity.class);
        // The argument is the MIME type the receiving activity sees for the attached stream.
        intent.setType(str);
        intent.putExtra("android.intent.extra.STREAM", this.lastCapturedUri);
        this.context.startActivity(intent);
    }
}
