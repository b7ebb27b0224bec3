/*
 * Receives the loaded list of saved audio files and puts it on the saved-audio screen. It refills
 * both the backing savedAudios list and the adapter, and shows the empty tag only when nothing was
 * found.
 */
package app.ui.action;

import android.view.View;

import androidx.annotation.Nullable;

import app.media4.MediaLoadCallback;
import com.galdafen.addmusictovideo.activities.SavedExtractedAudioActivity;
import media.MediaItem;

import java.util.List;

public final class SavedAudioListener implements MediaLoadCallback {
    public final SavedExtractedAudioActivity activity;

    @Override
    public final boolean isActive() {
        return true;
    }

    public SavedAudioListener(SavedExtractedAudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onMediaLoaded(@Nullable List<MediaItem> list) {
        // A null result or a paused screen is ignored, and the previous list and adapter contents
        // stay as they are.
        if (list != null && !this.activity.paused) {
            if (list.size() == 0) {
                this.activity.noMusicTag.setVisibility(View.VISIBLE);
            } else {
                this.activity.noMusicTag.setVisibility(View.INVISIBLE);
            }
            // savedAudios is cleared and refilled, so a later search filters the latest result,
            // not old items.
            this.activity.savedAudios.clear();
            this.activity.savedAudios.addAll(list);
            this.activity.adapter.clearItems();
            this.activity.adapter.addItems(list);
        }
    }
}
