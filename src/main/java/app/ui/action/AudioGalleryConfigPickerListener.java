/*
 * Throttled click handler on the audio gallery screen that opens PickerActivity to choose videos.
 * It fills a PickerConfig builder field by field: videos only, folders and files shown, camera
 * video capture on, zero-size files skipped, a grid of 4 columns and durations shown. The builder
 * is wrapped in a PickerConfig, which goes into the intent under "CONFIGS". The picker is then
 * started for a result, so its reply returns to the gallery activity under request code 555.
 */
package app.ui.action;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import androidx.activity.ComponentActivity;

import app.filter2.ClickThrottle;
import com.dorsavia.droid.bclcoverage.R;
import com.galdafen.addmusictovideo.activities.AudioGalleryActivity;
import com.galdafen.addmusictovideo.activities.PickerActivity;
import picker.PickerConfig;

public final class AudioGalleryConfigPickerListener extends ClickThrottle {
    public final AudioGalleryActivity galleryActivity;

    public AudioGalleryConfigPickerListener(AudioGalleryActivity audioGalleryActivity) {
        this.galleryActivity = audioGalleryActivity;
    }

    @Override
    public final void onClick(View view) {
        // isClickAllowed from ClickThrottle filters out rapid repeat taps; when it returns false,
        // the click does nothing at all.
        if (isClickAllowed()) {
            // The gallery activity is used through its ComponentActivity type only to start the
            // picker for a result.
            ComponentActivity requireActivity = this.galleryActivity;
            PickerConfig.PickerConfigBuilder pickerConfigBuilder = new PickerConfig.PickerConfigBuilder();
            pickerConfigBuilder.showImages = false;
            pickerConfigBuilder.showVideos = true;
            pickerConfigBuilder.checkPermission = true;
            pickerConfigBuilder.showAudios = false;
            pickerConfigBuilder.skipZeroSizeFiles = true;
            pickerConfigBuilder.showFolders = true;
            pickerConfigBuilder.showFiles = true;
            pickerConfigBuilder.cameraVideos = true;
            pickerConfigBuilder.cameraImages = false;
            pickerConfigBuilder.setSingleChoiceMode(false);
            // The builder is still in multi-select mode here, so maxSelection becomes 10000. The
            // later switch to single choice does not reset that value.
            if (!pickerConfigBuilder.singleSelect) {
                pickerConfigBuilder.maxSelection = 10000;
            }
            pickerConfigBuilder.portraitSpanCount = 4;
            pickerConfigBuilder.minDuration = 1000L;
            pickerConfigBuilder.layoutType = "gridLayout";
            pickerConfigBuilder.showDuration = true;
            AudioGalleryActivity audioGalleryActivity = this.galleryActivity;
            Intent intent = new Intent(audioGalleryActivity, PickerActivity.class);
            // The settings below overwrite the earlier ones, so single choice is what takes effect
            // and layoutType is set again.
            pickerConfigBuilder.setSingleChoiceMode(true);
            pickerConfigBuilder.showCamera = false;
            pickerConfigBuilder.showPreview = true;
            pickerConfigBuilder.showGifs = false;
            pickerConfigBuilder.showHiddenFiles = false;
            pickerConfigBuilder.layoutType = "gridLayout";
            PickerConfig pickerConfig = new PickerConfig(pickerConfigBuilder);
            String MODEL = Build.MODEL;
            if (MODEL.equalsIgnoreCase("Pixel 3a") || MODEL.equalsIgnoreCase("Pixel 3")) {
            }
            intent.putExtra("CONFIGS", pickerConfig);
            // Request code 555 marks this reply, so the gallery's result handling can tell it
            // apart from the 999 reply of the saved-audio button.
            requireActivity.startActivityForResult(intent, 555);
            // The picker slides up from the bottom while the gallery stays in place with no
            // animation.
            this.galleryActivity.overridePendingTransition(R.anim.slide_from_bottom,
                    com.galdafen.addmusictovideo.R.anim.no_animation);
        }
    }
}
