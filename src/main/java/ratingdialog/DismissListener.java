/*
 * Click listener that closes the dialog it was built with; RatingDialogShower attaches it to the
 * dialog's left button.
 */
package ratingdialog;

import android.app.Dialog;
import android.view.View;

public final class DismissListener implements View.OnClickListener {
	@Override
	public final void onClick(View view) {
		DismissListener.this.dialog.dismiss();
	}
	/**
	 * The rating dialog closed on click.
	 */
	public final Dialog dialog;

	public DismissListener(Dialog dialog) {
		this.dialog = dialog;
	}
}
