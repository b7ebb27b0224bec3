/*
 * Handles the add icon on the draft screen by building the same single-video grid picker
 * configuration as FirstRunCallback and asking the DraftFragment host to start PickerActivity for
 * a result. Unlike that callback it requests no permission and writes no preference. It also
 * builds the config with new PickerConfig(builder) instead of build().
 */
package app.landing;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import app.callbacks.ActivityResultCallback2;
import picker.PickerConfig;

import com.galdafen.addmusictovideo.activities.PickerActivity;

/** Opens the picker activity when the add icon is tapped. */
public final class OpenPickerClickListener implements View.OnClickListener {

    public final DraftFragment fragment;

    public OpenPickerClickListener(DraftFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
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
        // The 10000 cap applies only if singleSelect is still false after
        // setSingleChoiceMode(false).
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
        PickerConfig configs = new PickerConfig(builder);
        String model = Build.MODEL;
        if(model.equalsIgnoreCase("Pixel 3a") || model.equalsIgnoreCase("Pixel 3")){
        }

        // The picker receives its configuration under the "CONFIGS" extra, the same key
        // FirstRunCallback uses.
        data.putExtra("CONFIGS", configs);
        host.startForResult(0, data, 1);
    }
}
