/*
 * Handles the "take videos" choice in the capture dialog. When the debounce check in
 * DebouncedClickListener allows the tap, the only effect is that the dialog is dismissed.
 */
package com.dorsavia.droid.filepicker.activity;

import android.app.Dialog;
import android.view.View;

import app.click.DebouncedClickListener;

public final class TakeVideosClickListener extends DebouncedClickListener{

    public final FilePickerActivity activity;
    public final Dialog dialog;

    public TakeVideosClickListener(FilePickerActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (isClickAllowed()) {
            dialog.dismiss();
        }
    }
}
