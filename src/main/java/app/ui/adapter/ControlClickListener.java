/*
 * One click handler shared by several controls, where kind picks the behavior and target and extra
 * are cast to what that kind needs. Kind 0 opens a draft's popup menu behind a debounce, and kind
 * 1 selects an option. Kind 2 steps a speed slider by 0.01, and any other kind steps an opacity
 * slider by 30. Both slider cases post the new value to the clicked view, and dim an arrow to half
 * opacity once its end of the range is reached.
 */
package app.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.PopupMenu;

import app.callbacks.CountListener;
import app.editor.OpacityViews;
import app.editor.ProgressRunnable;
import app.editor.SpeedController;
import app.filter2.MediaUtils;
import app.playback.DispatchRunnable;
import app.ui.options.OptionHolder;

public final class ControlClickListener implements View.OnClickListener  {
    public final int kind;
    public final Object target;
    public final Object extra;
    public ControlClickListener(Object target, Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void onClick(View it) {
        switch (this.kind) {
            case 0:
                DraftViewHolder holder = (DraftViewHolder) this.target;
                PopupMenu popupMenu = (PopupMenu) this.extra;
                // The debounce check also records the click time, so it must be called exactly
                // once per click.
                if (holder.isClickAllowed()) {
                    popupMenu.show();
                }
                break;
            case 1:
                OptionHolder optionHolder = (OptionHolder) this.target;
                CountListener countListener = (CountListener) this.extra;

                int viewType = OptionHolder.DEFAULT_VIEW_TYPE;
                // The count listener hears every click; the scroll, the adapter notice and the
                // flag follow only while the item is unselected.
                countListener.onCountChanged(optionHolder.getAdapterPosition());
                if (!optionHolder.item.selected) {
                    optionHolder.clickListener.scrollToPosition(optionHolder.getAdapterPosition());
                    optionHolder.adapterListener.onSelected(optionHolder.getAdapterPosition());
                    optionHolder.item.selected = true;
                }
                break;
            case 2:
                SpeedController speedController = (SpeedController) this.target;
                ImageView speedIcon = (ImageView) this.extra;

                // The current speed is derived from the arc's progress before it is stepped.
                float speedMultiplier = speedController.progressToSpeed(speedController.arc.getProgress()) + 0.000001f;
                // The slow icon lowers the speed by 0.01 down to 0.25, and the fast icon raises it
                // by 0.01 up to maxMultiplier, so 1.00 becomes 0.99 or 1.01.
                if (speedIcon == speedController.slowIcon)
                    speedMultiplier = Math.max(speedMultiplier - 0.01f, 0.25f);
                else if (speedIcon == speedController.fastIcon)
                    speedMultiplier = Math.min(speedMultiplier + 0.01f, speedController.maxMultiplier);

                int newProgress = speedController.speedToProgress(speedMultiplier);
                // The slider update runs later through a ProgressRunnable posted to the clicked
                // view.
                it.post(new ProgressRunnable(speedController, newProgress, speedMultiplier));

                // Progress 0 and 1000 are the range ends; the arrow for a reached end is drawn
                // half transparent.
                if (newProgress == 0)
                    speedController.slowIcon.setAlpha(0.5f);
                else
                    speedController.slowIcon.setAlpha(1f);
                if (newProgress == 1000)
                    speedController.fastIcon.setAlpha(0.5f);
                else
                    speedController.fastIcon.setAlpha(1f);
                break;
            default:
                OpacityViews opacityViews = (OpacityViews) this.target;
                ImageView opacityIcon = (ImageView) this.extra;

                int newProgress2 = opacityViews.arc.getProgress();
                // The left and right icons move the scaled opacity by 30 within 0 to 3000, so 1500
                // becomes 1470 or 1530. Any other icon re-posts the arc's current progress.
                if (opacityIcon == opacityViews.leftIcon)
                    newProgress2 = Math.max(MediaUtils.scaleByFactor(opacityViews.getOpacity() + 0.000001f) - 30, 0);
                else if (opacityIcon == opacityViews.rightIcon)
                    newProgress2 = Math.min(MediaUtils.scaleByFactor(opacityViews.getOpacity() + 0.000001f) + 30, 3000);

                it.post(new DispatchRunnable(opacityViews, newProgress2, 2));
                opacityViews.leftIcon.setAlpha(newProgress2 == 0 ? 0.5f : 1f);
                opacityViews.rightIcon.setAlpha(newProgress2 == 3000 ? 0.5f : 1f);
        }
    }
}
