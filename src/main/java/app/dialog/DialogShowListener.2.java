package app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.navigation.ui.R;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.Objects;

/**
 * When the sheet is shown, a tap outside no longer dismisses it and the sheet cannot be dragged
 * down.
 */
public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final Dialog dialog;

    public DialogShowListener(Dialog owner) {
        this.dialog = owner;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        Window window = dialog.getWindow();
        // The window exists once the dialog is shown, and requireNonNull fails fast otherwise.
        Objects.requireNonNull(window);
        window.findViewById(R.id.touch_outside).setOnClickListener(null);
        BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(dialog.getWindow().findViewById(R.id.design_bottom_sheet));
        behavior.setDraggable(false);
    }
}
