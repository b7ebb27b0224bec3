/*
 * Opens the rename dialog, prefilled with outputName, when the save-to-device radio is clicked.
 * Clicking a RadioButton checks it, so OK keeps it checked and cancel unchecks it again.
 */
package app.dialog;

import android.view.View;

public final class ModeDialogClickListener implements View.OnClickListener {
    public final ExtractAudioDialog dialog;
    public ModeDialogClickListener(ExtractAudioDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        RenameAudioDialog.Builder exec = new RenameAudioDialog.Builder
                (dialog.getContext(), new RalleTiaTitleCallback(dialog));

        exec.initialName = dialog.outputName;
        exec.okListener = new CheckClickListener(dialog);
        exec.cancelListener = new UncheckClickListener(dialog);
        new RenameAudioDialog(exec).show();
    }
}
