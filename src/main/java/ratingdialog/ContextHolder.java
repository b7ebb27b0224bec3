/*
 * Holds a Context in a final field for RatingDialogShower to read.
 */
package ratingdialog;

import android.content.Context;

public final class ContextHolder {
	public final Context context;
	public ContextHolder(Context context) {
		this.context = context;
	}
}
