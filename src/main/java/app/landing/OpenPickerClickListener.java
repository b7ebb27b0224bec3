package app.landing;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import app.callbacks.ActivityResultCallback2;
import app.config.PickerConfig;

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
        builder.allowMultiple = false;
        builder.allowVideos = true;
        builder.showDuration = true;
        builder.allowImages = false;
        builder.showSelectionCount = true;
        builder.showPreview = true;
        builder.showTitle = true;
        builder.showFilter = true;
        builder.showHint = false;
        // With limiting off the cap is set to 10000; if limiting is turned on, maxSelection keeps
        // whatever value the builder already has.
        builder.setLimitSelection(false);
        if (!builder.limitSelection) {
            builder.maxSelection = 10000;
        }
        builder.columnCount = 4;
        // minDurationMs is in milliseconds, so 1000L is one second.
        builder.minDurationMs = 1000L;
        builder.layoutStyle = "gridLayout";
        builder.showGrid = true;
        Context ctx = fragment.getContext();

        Intent data = new Intent(ctx, PickerActivity.class);
        builder.showFolders = true;
        builder.showCameraButton = true;
        builder.showSort = false;
        builder.showSearch = false;
        builder.layoutStyle = "gridLayout";
        PickerConfig configs = new PickerConfig(builder);
        String model = Build.MODEL;
        if(model.equalsIgnoreCase("Pixel 3a") || model.equalsIgnoreCase("Pixel 3")){
        }

        // The config travels in the intent under the CONFIGS key; the host receives the intent
        // with 0 and 1 instead of this listener starting the activity itself.
        data.putExtra("CONFIGS", configs);
        host.onActivityResult2(0, data, 1);
    }
}
