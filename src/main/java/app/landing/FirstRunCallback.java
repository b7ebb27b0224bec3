/*
 * Runs after the storage permission request started by NewProjectClickListener. On grant it
 * records the first-run bubble as seen, which HomeFragment.onResume reads to hide the jump icon.
 * It then builds a single-video grid picker configuration and asks the host to start
 * PickerActivity for a result. A denial writes nothing and opens nothing, so the bubble keeps
 * showing.
 */
package app.landing;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import app.callbacks.ActivityResultCallback2;
import picker.PickerConfig;
import permissions.PermissionRequest;

import com.galdafen.addmusictovideo.activities.PickerActivity;

/** Marks the home bubble as seen and opens the picker once permission is granted. */
public final class FirstRunCallback implements PermissionRequest.PermissionCallback {

    public final HomeFragment fragment;

    public FirstRunCallback(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGranted() {
        Context context = fragment.requireContext();
        // Stored as the string "true", not a boolean, because HomeFragment reads the key with
        // getString and parseBoolean; a boolean value under that key would make getString throw
        // ClassCastException.
        String shown = Boolean.toString(true);
        SharedPreferences.Editor editor = context.getSharedPreferences("video_editing_prefs", 0).edit();
        editor.putString("KEY_FIRST_HOME_FRAG_BUBBLE", shown);
        editor.apply();
        ActivityResultCallback2 host = fragment.host;
        PickerConfig.PickerConfigBuilder builder = new PickerConfig.PickerConfigBuilder();
        builder.multiSelect = false;
        builder.showVideos = true;
        builder.showDuration = true;
        builder.showImages = false;
        builder.showCount = true;
        builder.showPreview = true;
        builder.showTitle = true;
        builder.showFilter = true;
        builder.showHint = false;
        builder.setSingleChoiceMode(false);
        // maxSelection is raised to 10000 only when the builder reports singleSelect as false
        // after setSingleChoiceMode.
        if (!builder.singleSelect) {
            builder.maxSelection = 10000;
        }
        builder.portraitSpanCount = 4;
        builder.minDuration = 1000L;
        builder.layoutType = "gridLayout";
        builder.showGrid = true;
        Context ctx = fragment.getContext();

        Intent data = new Intent(ctx, PickerActivity.class);
        builder.showFolders = true;
        builder.showCamera = true;
        builder.showSort = false;
        builder.showSearch = false;
        builder.layoutType = "gridLayout";
        PickerConfig configs = builder.build();
        String model = Build.MODEL;
        if(model.equalsIgnoreCase("Pixel 3a") || model.equalsIgnoreCase("Pixel 3")){
        }

        data.putExtra("CONFIGS", configs);
        host.startForResult(0, data, 1);
    }

    @Override
    public void onDenied() {
    }
}
