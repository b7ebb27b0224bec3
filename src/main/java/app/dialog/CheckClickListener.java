/*
 * Confirms save-to-device mode by checking the dialog's radio button; it serves as the rename
 * dialog's OK action.
 */
package app.dialog;

import android.view.View;

public final class CheckClickListener implements View.OnClickListener {
    public final ExtractAudioDialog dialog;
    public CheckClickListener(ExtractAudioDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.saveToDeviceRadio.setChecked(true);
    }
}
