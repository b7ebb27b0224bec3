/*
 * Microphone recording permission request, built with a fragment and no activity, carrying one
 * label and a rationale text.
 */
package permissions;

import androidx.fragment.app.Fragment;

public final class MicrophonePermissionRequest extends PermissionRequest {
    public MicrophonePermissionRequest(Fragment fragment) {
        super(null, fragment);
        setPermissionLabels(new String[]{"Mic"});
        this.rationale = "This lets you do things like record audios, and enables other features for recording.";
    }

    @Override
    public final String getPermission() {
        return "android.permission.RECORD_AUDIO";
    }

    @Override
    public final String[] getPermissions() {
        // Returning null sends requestPermissions down its single-permission path, which uses
        // getPermission.
        return null;
    }
}
