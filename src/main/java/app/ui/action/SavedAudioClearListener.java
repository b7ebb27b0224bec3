/*
 * Click listener that empties the saved-audio screen's search field. Any refiltering depends on
 * the listeners attached to that field.
 */
package app.ui.action;

import android.view.View;

import com.galdafen.addmusictovideo.activities.SavedExtractedAudioActivity;

public final class SavedAudioClearListener implements View.OnClickListener {
    public final SavedExtractedAudioActivity activity;

    public SavedAudioClearListener(SavedExtractedAudioActivity savedExtractedAudioActivity) {
        this.activity = savedExtractedAudioActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.searchEditText.setText("");
    }
}
