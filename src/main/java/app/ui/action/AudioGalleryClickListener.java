/*
 * Click listener that hands every click to the audio gallery's static navigateBack helper, passing
 * the gallery screen it was built with.
 */
package app.ui.action;

import android.view.View;

import com.galdafen.addmusictovideo.activities.AudioGalleryActivity;

public final class AudioGalleryClickListener implements View.OnClickListener {
    public final AudioGalleryActivity activity;

    public AudioGalleryClickListener(AudioGalleryActivity audioGalleryActivity) {
        this.activity = audioGalleryActivity;
    }

    @Override
    public final void onClick(View view) {
        AudioGalleryActivity.navigateBack(this.activity);
    }
}
