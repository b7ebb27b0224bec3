package app.editor;

import android.view.View;

import com.galdafen.addmusictovideo.R;
import com.galdafen.colorpickerlibrary.GradientView;

import app.model.BackgroundInfo;
import app.model.BaseParams;
import app.util.ArrayUtils;

/**
 * Click listener that closes the color picker overlay.
 *   - fromPicker == true: applies the GradientView's selected color to the
 *     background, selects the first slot and marks it enabled.
 *   - fromPicker == false: restores the background's previous type
 *     (color / gradient / pattern / image / other).
 * Both branches then hide the overlay and re-enable the ok/close buttons.
 */
public final class ColorConfirmClickListener implements View.OnClickListener {
    public final BackgroundPanel dialog;
    public final boolean fromPicker;
    public final GradientView gradientView;
    public final View panel;

    public ColorConfirmClickListener(BackgroundPanel dialog,
                              boolean fromPicker,
                              GradientView gradientView,
                              View panel) {
        this.dialog = dialog;
        this.fromPicker = fromPicker;
        this.gradientView = gradientView;
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        BackgroundPanel dlg = dialog;
        if (fromPicker) {
            // picker-select branch.
            dlg.updateSelectedIndex();
            // alpha serves as the slot index; 0 selects the first slot.
            dlg.alpha = 0;
            int color = gradientView.getSelectedColor();
            // The picked color also goes into defaultColorState, so a later cancel on type 2
            // restores it.
            dlg.colorState.limit = color;
            dlg.defaultColorState.limit = color;
            dlg.applyGradient(dlg.colorState);
            dlg.currentState.setConstantColor(dlg.colorState.limit,
                    0);
            // The selection index, enabled flag and adapter selection all point at slot 0.
            dlg.currentState.bgInfoSelectedPosition = dlg.alpha;
            ((BaseParams) dlg.items.get(dlg.alpha)).enabled = true;
            dlg.adapter.setSelectedIndex(dlg.alpha);
        } else {
            // restore-previous-type branch.
            BackgroundInfo state = dlg.currentState;
            int i =state.currentlyActiveType;
            // Type 2 restores the last confirmed picker color; the picker view is set to non-user
            // input before the color change.
            if (i == 2) {
                int dflt = dlg.defaultColorState.limit;
                dlg.colorState.limit = dflt;
                gradientView.setInputFromUser(false);
                dlg.gradientView.setColor(dflt);
                dlg.applyGradient(dlg.colorState);
            } else {
                // The remaining types pass through ArrayUtils.decrement, and the result picks
                // gradient (2), pattern (3), image (4) or the blur setting.
                i= ArrayUtils.decrement(i);
                if (i == 2) {
                    int[] stops = state.getGradientColor();
                    dlg.setGradientColors(stops);
                } else if (i == 3) {
                    dlg.selectedIndex = 3;
                    dlg.setPatternPath(state.drawableSrc);
                } else if (i == 4) {
                    dlg.selectedIndex = 4;
                    dlg.setImagePath(state.drawableSrc);
                } else {
                    // Any other value falls back to the blur down-sampling setting.
                    dlg.setDuration(state.blurDownSamplingUnit);
                }
            }
        }
        // Close overlay + unlock top bar.
        panel.setVisibility(View.INVISIBLE);
        // Both branches hide the overlay first and then re-enable both buttons.
        dlg.secondaryView.findViewById(R.id.ok_button).setEnabled(true);
        dlg.secondaryView.findViewById(R.id.close_button).setEnabled(true);
    }
}
