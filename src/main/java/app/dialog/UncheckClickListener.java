/*
 * Leaves save-to-device mode by unchecking the dialog's radio button; it serves as the rename
 * dialog's cancel action.
 */
package app.dialog;

import android.view.View;

public final class UncheckClickListener implements View.OnClickListener {
    public final ExtractAudioDialog dialog;
    public UncheckClickListener(ExtractAudioDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.saveToDeviceRadio.setChecked(false);
    }
}
