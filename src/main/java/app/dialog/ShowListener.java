/*
 * On show, clears the click listener on the bottom sheet's outside-touch view and turns off
 * dragging, using the dialog passed in at construction; requireNonNull throws if that dialog has
 * no window.
 */
package app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import androidx.navigation.ui.R;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.Objects;

public final class ShowListener implements DialogInterface.OnShowListener{
    private final Dialog dialog;

    public ShowListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        Objects.requireNonNull(this.dialog.getWindow()).findViewById(R.id.touch_outside).setOnClickListener(null);
        BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(this.dialog.getWindow().findViewById(R.id.design_bottom_sheet));
        behavior.setDraggable(false);
    }
}
