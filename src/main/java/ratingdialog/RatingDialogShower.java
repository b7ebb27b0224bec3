/*
 * Runs as a task that builds and shows the rating dialog from the held Context. The dialog is
 * borderless and non-cancelable, and its message joins the enjoy text, the app name and a question
 * mark. The left button is wired to dismiss the dialog and the right button to RateClickListener.
 */
package ratingdialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dorsavia.droid.bclcoverage.R;

import java.util.Objects;

public final class RatingDialogShower implements Runnable {
	public final ContextHolder contextHolder;
	public RatingDialogShower(ContextHolder contextHolder) {
		this.contextHolder = contextHolder;
	}
	@Override
	public final void run() {
		final ContextHolder contextHolder = RatingDialogShower.this.contextHolder;
		Context context = contextHolder.context;
		TimestampHolder enjoyClicker = new TimestampHolder(context);
		Dialog dialog = null;
		if (context != null) {
			Dialog dialog2 = new Dialog(context, R.style.Base_Theme_AppCompat_Dialog_MinWidth);
			// Feature 1 is Window.FEATURE_NO_TITLE, so no title bar is drawn.
			dialog2.requestWindowFeature(1);
			Window window = dialog2.getWindow();
			Objects.requireNonNull((Object) window);
			// A ColorDrawable of 0 is fully transparent, leaving only the layout's own background
			// visible.
			window.setBackgroundDrawable(new ColorDrawable(0));
			dialog2.setContentView(R.layout.single_dialog_rating);
			// Back presses and outside touches no longer close the dialog; the left button's
			// DismissListener does.
			dialog2.setCancelable(false);
			dialog = dialog2;
		}
		DismissListener dismissListener = new DismissListener(dialog);
		RateClickListener rateClickListener = new RateClickListener(enjoyClicker, dialog);
		// For example, with text_enjoy "Do you enjoy" and app_name "Notes", the message reads "Do
		// you enjoy Notes ?".
		String sb = context.getResources().getString(R.string.text_enjoy) +
				" " +
				context.getResources().getString(R.string.app_name) +
				" ?";
		String str2 = context.getResources().getString(R.string.text_YES_EX);
		TextView textView = (TextView) dialog.findViewById(R.id.rate_dialog_messageText);
		ConstraintLayout button1 = (ConstraintLayout) dialog.findViewById(R.id.left_text_view);
		TextView button2 = (TextView) dialog.findViewById(R.id.right_text);
		button1.setOnClickListener(dismissListener);
		button2.setOnClickListener(rateClickListener);
		textView.setText(sb);
		button2.setText(str2);
		dialog.show();
	}
}
