/*
 * Checks one permission per SDK level as a proxy for storage access: READ_MEDIA_AUDIO from 33 on,
 * WRITE_EXTERNAL_STORAGE below; 0 is PackageManager.PERMISSION_GRANTED.
 */
package permissions;

import android.content.Context;
import android.os.Build;

import androidx.core.content.ContextCompat;

public final class StoragePermissions {

    public static boolean isStorageGranted(Context context) {
        return Build.VERSION.SDK_INT >= 33 ? ContextCompat.checkSelfPermission(context, "android.permission.READ_MEDIA_AUDIO") == 0 : ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") == 0;
    }
}
