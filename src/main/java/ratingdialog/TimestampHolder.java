/*
 * Pairs a Context with a lastShownTime field that starts at 0.
 */
package ratingdialog;

import android.content.Context;

public final class TimestampHolder {
	public final Context context;

	public TimestampHolder(Context context) {
		this.context = context;
	}
	public long lastShownTime = 0L;
}
