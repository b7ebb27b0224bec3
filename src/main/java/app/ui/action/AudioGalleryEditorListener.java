/*
 * Runs the gallery's music search when the user confirms the search field. It filters the
 * activity's musicFiles by the text typed so far.
 */
package app.ui.action;

import android.view.KeyEvent;
import android.widget.TextView;

import com.galdafen.addmusictovideo.activities.AudioGalleryActivity;

public final class AudioGalleryEditorListener implements TextView.OnEditorActionListener {
    public final AudioGalleryActivity activity;

    public AudioGalleryEditorListener(AudioGalleryActivity audioGalleryActivity) {
        this.activity = audioGalleryActivity;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // 66 is KeyEvent.KEYCODE_ENTER and 6 is EditorInfo.IME_ACTION_DONE, and a null keyEvent
        // still passes through the Done check. Returning false leaves the event to the field's
        // default handling.
        if ((keyEvent != null && keyEvent.getKeyCode() == 66) || i == 6) {
            AudioGalleryActivity audioGalleryActivity = this.activity;
            AudioGalleryActivity.filterMusic(audioGalleryActivity, audioGalleryActivity.musicFiles, audioGalleryActivity.searchEditText.getText().toString());
        }
        return false;
    }
}
