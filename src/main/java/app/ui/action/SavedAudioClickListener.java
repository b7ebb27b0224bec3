/*
 * Click listener that calls the saved-audio screen's static callSuperBackPressed helper and passes
 * it that screen, so every click goes through that helper.
 */
package app.ui.action;

import android.view.View;

import com.galdafen.addmusictovideo.activities.SavedExtractedAudioActivity;

public final class SavedAudioClickListener implements View.OnClickListener {
    public final SavedExtractedAudioActivity activity;

    public SavedAudioClickListener(SavedExtractedAudioActivity savedExtractedAudioActivity) {
        this.activity = savedExtractedAudioActivity;
    }

    @Override
    public final void onClick(View view) {
        SavedExtractedAudioActivity.callSuperBackPressed(this.activity);
    }
}
