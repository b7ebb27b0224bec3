package app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import androidx.navigation.ui.R;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Makes the bottom sheet non-draggable once shown, and a tap outside no longer dismisses it.
 * The dialog window must contain design_bottom_sheet, as a BottomSheetDialog does.
 */
public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final Dialog dialog;

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        dialog.getWindow().findViewById(R.id.touch_outside).setOnClickListener(null);
        BottomSheetBehavior<View> behavior = BottomSheetBehavior.from( dialog.getWindow().findViewById(R.id.design_bottom_sheet));
        behavior.setDraggable(false);
    }

      
    public DialogShowListener(Dialog dialog) {
            
       this.dialog = dialog;
    }
}
