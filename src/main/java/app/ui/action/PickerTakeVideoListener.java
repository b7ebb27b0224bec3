/*
 * Picker dialog option that starts video recording through the activity.
 */
package app.ui.action;

import android.app.Dialog;
import android.view.View;

import app.click.DebouncedClickListener;
import app.editor.model.PickSource;

import com.galdafen.addmusictovideo.activities.PickerActivity;

public final class PickerTakeVideoListener extends DebouncedClickListener {

    public final PickerActivity activity;
    public final Dialog dialog;

    public PickerTakeVideoListener(PickerActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (isClickAllowed()) {
            activity.startCapture(PickSource.TAKE_VIDEO);
            // The dialog is dismissed only after startCapture returns; a throttled tap leaves both
            // the dialog and the capture untouched.
            dialog.dismiss();
        }
    }
}
