/*
 * Opens the media picker for choosing many images and videos at once when the editor's add button
 * is tapped. ProjectVideoFragment attaches it to that button. A click first passes the throttle
 * inherited from ClickThrottle. The resulting PickerConfig travels in the intent under "CONFIGS",
 * and the launch is routed back through the fragment so the cursor position is recorded before the
 * picker starts.
 */
package app.editor2;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.dorsavia.droid.bclcoverage.R;
import com.galdafen.addmusictovideo.activities.PickerActivity;

import app.filter2.ClickThrottle;
import picker.PickerConfig;

public final class AddMediaClickListener extends ClickThrottle {
    public final ProjectVideoFragment fragment;

    public AddMediaClickListener(ProjectVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Taps that the inherited throttle rejects fall straight through, so nothing is built or
        // launched for them.
        if (isClickAllowed()) {
            PickerConfig.PickerConfigBuilder builder = new PickerConfig.PickerConfigBuilder();
            builder.showCamera = false;
            builder.multiSelect = true;
            builder.showHeader = true;
            builder.allowGallery = false;
            builder.showTitle = true;
            builder.showTabs = true;
            builder.cropEnabled = true;
            builder.showBanner = true;
            builder.showAds = false;
            builder.setSingleChoiceMode(false);
            // The 10000 cap is applied only if singleSelect is still false after the
            // setSingleChoiceMode(false) call above.
            if (!builder.singleSelect) {
                builder.maxSelection = 10000;
            }

            builder.portraitSpanCount = 4;
            builder.minDuration = 1000L;
            builder.layoutType = "gridLayout";
            builder.showProgress = true;
            Context context = fragment.getContext();
            Intent intent = new Intent(context, PickerActivity.class);
            builder.showImages = true;
            builder.showVideos = true;
            builder.showFolders = false;
            builder.showGifs = false;
            builder.layoutType = "gridLayout";
            // The config is built from the builder's state at this point, so a builder field
            // changed after this line would not reach the picker.
            PickerConfig config = new PickerConfig(builder);
            String model = Build.MODEL;
            if (!model.equalsIgnoreCase("Pixel 3a")) {
                model.equalsIgnoreCase("Pixel 3");
            }

            // Goes through startForResult with position 0 and request code 10. The 0 is saved
            // as the cursor, and because 10 is not 3 the picker is launched. onMediaResult accepts
            // code 10 on return.
            intent.putExtra("CONFIGS", config);
            fragment.startForResult(0, intent, 10);
            // This runs after the launch inside startForResult, so the picker slides up from the
            // bottom while the editor underneath uses no_animation.
            fragment.requireActivity().overridePendingTransition(R.anim.slide_from_bottom, com.galdafen.addmusictovideo.R.anim.no_animation);
        }

    }
}
