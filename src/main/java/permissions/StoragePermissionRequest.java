/*
 * Media access request that picks its permissions from two flags and the SDK level. Any gallery
 * request, with or without audio, is served as a group through getPermissions; an audio-only
 * request is served through getPermission. The constructor sets the label and rationale that match
 * the flag combination.
 */
package permissions;

import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

public final class StoragePermissionRequest extends PermissionRequest {
    public static final String[] galleryAndAudioPermissions;
    public static final String[] galleryPermissions;
    /**
     * Below SDK 33, reading audio falls under the general external-storage read permission; from
     * 33 on it has its own media permission.
     */
    public static final String audioPermission = Build.VERSION.SDK_INT < 33 ? "android.permission.READ_EXTERNAL_STORAGE" : "android.permission.READ_MEDIA_AUDIO";
    public boolean wantsAudio;
    public boolean wantsGallery;

    static {
        // Every array here has at least two entries, as the group path of requestPermissions
        // requires; below 33 both arrays hold the same two storage permissions, so adding audio
        // changes nothing there.
        galleryAndAudioPermissions = Build.VERSION.SDK_INT >= 33 ? new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_AUDIO"} : new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
        galleryPermissions = Build.VERSION.SDK_INT >= 33 ? new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO"} : new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    }

    public StoragePermissionRequest(AppCompatActivity appCompatActivity, Fragment fragment, boolean wantsGallery, boolean wantsAudio) {
        super(appCompatActivity, fragment);
        this.wantsGallery = wantsGallery;
        this.wantsAudio = wantsAudio;
        // With both flags false, no branch matches, and the label and rationale stay unset.
        if (wantsGallery && !wantsAudio) {
            setPermissionLabels(new String[]{"Gallery"});
            this.rationale = "This lets you choose from your gallery, and enables other features for photos and videos.";
        } else if (wantsAudio && !wantsGallery) {
            setPermissionLabels(new String[]{"Music & Audio"});
            this.rationale = "This lets you choose from your audio, and enables other features for Music.";
        } else if (wantsAudio && wantsGallery) {
            setPermissionLabels(new String[]{"Storage"});
            this.rationale = "This lets you choose from your gallery, and enables other features for photos, videos and music";
        }
    }

    @Override
    public final String getPermission() {
        // Only wantsAudio true with wantsGallery false yields audioPermission; any gallery request
        // yields null.
        if (this.wantsGallery || !this.wantsAudio) {
            return null;
        }
        return audioPermission;
    }

    @Override
    public final String[] getPermissions() {
        if (this.wantsGallery && !this.wantsAudio) {
            return galleryPermissions;
        }
        if (this.wantsGallery && this.wantsAudio) {
            return galleryAndAudioPermissions;
        }
        return null;
    }
}
