/*
 * Editor-action handler for the hosting activity's search field that shows the typed text as a
 * short toast when the user submits it.
 */
package gallery.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import com.galdafen.welvatix.activities.WelvaTixActivity;

    public final class SearchSubmitListener implements TextView.OnEditorActionListener {
        public final WelvaTixActivity activity;

        public SearchSubmitListener(WelvaTixActivity activity) {
            this.activity = activity;
        }

        @Override
        public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
            // A submit is either a hardware key-down with key code 66 (Android's KEYCODE_ENTER) or
            // the IME Done action; event can be null for IME actions, hence the null check.
            if ((event != null && event.getKeyCode() == 66 && event.getAction() == KeyEvent.ACTION_DOWN) || actionId == EditorInfo.IME_ACTION_DONE) {
                Toast.makeText(this.activity, this.activity.searchEditText.getText().toString(), Toast.LENGTH_SHORT).show();
            }
            // Returning false leaves the action unconsumed, so the editor's default handling still
            // runs.
            return false;
        }
    }
