/*
 * Handles a picked row on the saved-audio screen. It returns the adapter's selection as the OK
 * result and closes the screen, with no duration check.
 */
package app.ui.action;

import android.app.Activity;
import android.content.Intent;

import app.ui.adapters.AudioMusicAdapter;
import com.galdafen.addmusictovideo.activities.SavedExtractedAudioActivity;
import media.MediaItem;

public final class SavedAudioResultListener implements AudioMusicAdapter.OnAudioSelectedListener {
    public final SavedExtractedAudioActivity activity;

    public SavedAudioResultListener(SavedExtractedAudioActivity savedExtractedAudioActivity) {
        this.activity = savedExtractedAudioActivity;
    }

    @Override
    public final void onAudioSelected(MediaItem mediaItem) {
        Intent intent = new Intent();
        // The extra holds the adapter's whole selectedItems, not only the mediaItem passed in.
        intent.putExtra("MEDIA_FILES", this.activity.adapter.selectedItems);
        this.activity.setResult(Activity.RESULT_OK, intent);
        this.activity.finish();
    }
}
