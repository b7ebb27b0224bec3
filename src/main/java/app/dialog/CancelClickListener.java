/*
 * Dismisses the share settings dialog on a cancel click, but only when the inherited
 * isClickAllowed check returns true.
 */
package app.dialog;

import android.view.View;

import app.filter2.ClickThrottle;

public final class CancelClickListener extends ClickThrottle {
    private final ShareSettingsDialog dialog;

    public CancelClickListener(ShareSettingsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (isClickAllowed()) {
            dialog.dismiss();
        }
    }
}
