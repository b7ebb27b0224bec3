/*
 * Runs the saved-audio search when the user confirms the search field. It filters the activity's
 * savedAudios by the text typed so far.
 */
package app.ui.action;

import android.view.KeyEvent;
import android.widget.TextView;

import com.galdafen.addmusictovideo.activities.SavedExtractedAudioActivity;

public final class SavedAudioEditorListener implements TextView.OnEditorActionListener {
    public final SavedExtractedAudioActivity activity;

    public SavedAudioEditorListener(SavedExtractedAudioActivity savedExtractedAudioActivity) {
        this.activity = savedExtractedAudioActivity;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // 66 is KeyEvent.KEYCODE_ENTER and 6 is EditorInfo.IME_ACTION_DONE, and a null keyEvent
        // still passes through the Done check. Returning false leaves the event to the field's
        // default handling.
        if ((keyEvent != null && keyEvent.getKeyCode() == 66) || i == 6) {
            SavedExtractedAudioActivity savedExtractedAudioActivity = this.activity;
            SavedExtractedAudioActivity.filterAudios(savedExtractedAudioActivity, savedExtractedAudioActivity.savedAudios, savedExtractedAudioActivity.searchEditText.getText().toString());
        }
        return false;
    }
}
