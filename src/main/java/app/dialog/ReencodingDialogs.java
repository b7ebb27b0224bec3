/*
 * Static helpers for a progress dialog. createDialog builds, shows and returns a non-cancellable
 * dialog with a header, a description, a 0 to 100 seek bar used only as a display, and an optional
 * cancel button. The caller keeps the returned Dialog and passes it to updateProgress, which
 * writes the same value into the seek bar and both progress labels.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.R;

public final class ReencodingDialogs {
    // ---------- Create re-encoding dialog ----------
    @SuppressLint({"SetTextI18n", "ClickableViewAccessibility"})
    public static Dialog createDialog(Context context, String headerText,
                                      String descriptionText, boolean isCancellable) {

        Dialog dialog = new Dialog(context, R.style.Base_Theme_AppCompat_Dialog_MinWidth);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // A transparent window background leaves only the inflated layout visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(com.galdafen.addmusictovideo.R.layout.reencoding_dialog_view);

        TextView headerTextView = dialog.findViewById(com.galdafen.addmusictovideo.R.id.reencoding_dialog_header_text);
        TextView descriptionTextView = dialog.findViewById(com.galdafen.addmusictovideo.R.id.reencoding_dialog_description_text);
        SeekBar seekBar = dialog.findViewById(com.galdafen.addmusictovideo.R.id.reencoding_dialog_seek_bar);

        Button cancelBtn = dialog.findViewById(com.galdafen.welvatix.R.id.dialog_cancel_btn);
        // GONE rather than INVISIBLE, so a hidden cancel button takes no layout space.
        cancelBtn.setVisibility(isCancellable ? View.VISIBLE : View.GONE);
        cancelBtn.setOnTouchListener(new AlphaTouchListener(cancelBtn));

        headerTextView.setText(headerText);
        descriptionTextView.setText(descriptionText);
        seekBar.setMax(100);
        // Disabled so the user cannot drag it; progress changes only through updateProgress.
        seekBar.setEnabled(false);
        // Back presses and outside taps cannot cancel the dialog.
        dialog.setCancelable(false);

        dialog.show();
        return dialog;
    }
    // ---------- End of the dialog ----------


    // ---------- Updating progress in the Re-encoding dialog ----------
    @SuppressLint("SetTextI18n")
    public static void updateProgress(Dialog dialog, int progress) {
        // A null dialog is ignored, so callers may pass one that was never created.
        if (dialog == null) return;

        // Each view is looked up and null-checked separately, so a layout missing one view still
        // updates the rest. For progress 42 the bar shows 42 and the labels read 42% and 42/100;
        // the labels are not clamped, so 150 reads 150%.
        if (dialog.findViewById(com.galdafen.addmusictovideo.R.id.reencoding_dialog_seek_bar) != null)
            ((SeekBar) dialog.findViewById(com.galdafen.addmusictovideo.R.id.reencoding_dialog_seek_bar)).setProgress(progress);


        if (dialog.findViewById(com.galdafen.addmusictovideo.R.id.seekbar_start_progress_text) != null)
            ((TextView) dialog.findViewById(com.galdafen.addmusictovideo.R.id.seekbar_start_progress_text))
                    .setText(progress + "%");


        if (dialog.findViewById(com.galdafen.addmusictovideo.R.id.seekbar_end_progress_text) != null)
            ((TextView) dialog.findViewById(com.galdafen.addmusictovideo.R.id.seekbar_end_progress_text))
                    .setText(progress + "/100");
    }
    // ---------- End of updating progress in the Re-encoding dialog ----------
}
