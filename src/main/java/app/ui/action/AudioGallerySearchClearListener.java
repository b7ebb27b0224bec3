/*
 * Click listener that empties the gallery's search field. Any refiltering depends on the listeners
 * attached to that field.
 */
package app.ui.action;

import android.view.View;

import com.galdafen.addmusictovideo.activities.AudioGalleryActivity;

public final class AudioGallerySearchClearListener implements View.OnClickListener {
    public final AudioGalleryActivity activity;

    public AudioGallerySearchClearListener(AudioGalleryActivity audioGalleryActivity) {
        this.activity = audioGalleryActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.searchEditText.setText("");
    }
}
