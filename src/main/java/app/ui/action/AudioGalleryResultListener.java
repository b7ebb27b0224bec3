/*
 * Handles a picked row in the gallery's audio list. An item lasting at least 1000 returns the
 * selection as the OK result and closes the screen; a shorter one only shows a message and leaves
 * the screen open.
 */
package app.ui.action;

import android.app.Activity;
import android.content.Intent;

import app.ui.adapters.AudioMusicAdapter;
import com.galdafen.addmusictovideo.activities.AudioGalleryActivity;
import app.velvetec.MediaFilters;
import media.MediaItem;

public final class AudioGalleryResultListener implements AudioMusicAdapter.OnAudioSelectedListener {
    public final AudioGalleryActivity activity;

    public AudioGalleryResultListener(AudioGalleryActivity audioGalleryActivity) {
        this.activity = audioGalleryActivity;
    }

    @Override
    public final void onAudioSelected(MediaItem mediaItem) {
        // The bound is inclusive: a duration of 1000 passes, while 999 falls through to the
        // message.
        if (mediaItem.duration >= 1000L) {
            Intent intent = new Intent();
            // The extra holds the adapter's whole selectedItems, not only the mediaItem that
            // triggered this call.
            intent.putExtra("MEDIA_FILES", this.activity.musicAdapter.selectedItems);
            AudioGalleryActivity audioGalleryActivity = this.activity;
            audioGalleryActivity.setResult(Activity.RESULT_OK, intent);
            audioGalleryActivity.finish();
            return;
        }
        MediaFilters.showMessage(this.activity, "Please select an item more than 1s");
    }
}
