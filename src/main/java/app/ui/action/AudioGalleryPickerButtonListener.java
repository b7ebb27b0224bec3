/*
 * Throttled click handler that opens SavedExtractedAudioActivity for a result, sliding it in from
 * the bottom while the gallery stays still.
 */
package app.ui.action;

import android.content.Intent;
import android.view.View;

import app.filter2.ClickThrottle;
import com.dorsavia.droid.bclcoverage.R;
import com.galdafen.addmusictovideo.activities.AudioGalleryActivity;
import com.galdafen.addmusictovideo.activities.SavedExtractedAudioActivity;

public final class AudioGalleryPickerButtonListener extends ClickThrottle {
    public final AudioGalleryActivity galleryActivity;

    public AudioGalleryPickerButtonListener(AudioGalleryActivity audioGalleryActivity) {
        this.galleryActivity = audioGalleryActivity;
    }

    @Override
    public final void onClick(View view) {
        if (isClickAllowed()) {
            Intent intent = new Intent(this.galleryActivity, SavedExtractedAudioActivity.class);
            // Request code 999 separates this reply from the picker's 555.
            // SavedAudioResultListener answers it with RESULT_OK and the chosen items under
            // "MEDIA_FILES".
            this.galleryActivity.startActivityForResult(intent, 999);
            this.galleryActivity.overridePendingTransition(R.anim.slide_from_bottom,
                    com.galdafen.addmusictovideo.R.anim.no_animation);
        }
    }
}
