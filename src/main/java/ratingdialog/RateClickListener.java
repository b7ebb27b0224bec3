package ratingdialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.View;

/**
 * The YES button of the rating prompt: marks the review as done, so that the prompt is not shown
 * again, closes the dialog and opens the app's store page (the store app, else the web page).
 */
public final class RateClickListener implements View.OnClickListener {
	public final TimestampHolder timestampHolder;
	public final Dialog dialog;

	public RateClickListener(TimestampHolder timestampHolder, Dialog dialog) {
		this.timestampHolder = timestampHolder;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		// Taps within a second of the last one are ignored, so a double tap opens one page.
		long now = SystemClock.elapsedRealtime();
		if (now - timestampHolder.lastShownTime < 1000L) {
			return;
		}
		timestampHolder.lastShownTime = now;
		Context context = timestampHolder.context;
		PreferenceStore.getInstance(context).preferences.edit().putBoolean("_review_done_", true).apply();
		if (dialog != null) {
			dialog.dismiss();
		}
		String packageName = context.getPackageName();
		try {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
		} catch (ActivityNotFoundException e) {
			try {
				context.startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
			} catch (ActivityNotFoundException ignored) {
			}
		}
	}
}
