/*
 * Media scan callback that refreshes the picker's media list once a scan reports a file.
 */
package app.ui.action;

import android.media.MediaScannerConnection;
import android.net.Uri;

import app.filter2.MediaUtils;
import app.gallery.FilePickerFragment;

import com.galdafen.addmusictovideo.activities.PickerActivity;

public final class PickerMediaScanListener implements MediaScannerConnection.OnScanCompletedListener {

    public final PickerActivity activity;

    public PickerMediaScanListener(PickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        // A null or empty path, or a missing media permission, skips the refresh; otherwise it is
        // posted to the UI thread, and mediaFragment must be a FilePickerFragment.
        if (path != null && !path.isEmpty() && MediaUtils.hasMediaPermission(activity)) {
            activity.runOnUiThread(() -> ((FilePickerFragment) activity.mediaFragment).onGranted());
        }
    }
}
