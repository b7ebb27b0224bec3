/*
 * Wraps the draft rename dialog. The constructor inflates the layout and looks up its title field
 * and its save and cancel buttons, and hideKeyboard closes the soft keyboard opened for the title
 * field.
 */
package app.draft;

import android.app.Activity;
import android.app.Dialog;
import android.os.IBinder;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.galdafen.addmusictovideo.R;

import app.callbacks.DraftListener;

public final class DraftEditDialog {
    public static DraftEditDialog instance;

    public final Dialog dialog;
    public final EditText titleEditText;
    public final TextView cancelButton;
    public final TextView saveButton;
    public Activity activity;
    public DraftListener tracker;

    public DraftEditDialog(Activity context) {
        this.activity = context;

        dialog = new Dialog(context, R.style.DraftAlertDialog);
        // The content view must be set before the lookups below, or findViewById finds nothing.
        dialog.setContentView(R.layout.single_draft_item_edit_dialog);

        saveButton = dialog.findViewById(R.id.draft_dialog_save);

        cancelButton = dialog.findViewById(R.id.draft_dialog_cancel);

        titleEditText = dialog.findViewById(R.id.draft_dialog_editText);
    }

    public void hideKeyboard() {

        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(
                Activity.INPUT_METHOD_SERVICE);
        // Uses the title field's window token, so the keyboard shown for that field is the one
        // hidden.
        IBinder binder = titleEditText.getWindowToken();
        inputMethodManager.hideSoftInputFromWindow(binder, 0);

    }
}
