/*
 * Binds one ratio option and shows or hides its selection badge with a short fade. The item's
 * locked flag marks the selected option. At bind time the flag is kept only when this holder sits
 * at the given position, and cleared otherwise. SelectClickListener sets the flag on taps.
 */
package app.ui.adapter;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galdafen.addmusictovideo.R;

import app.billing.MixedCallbackHandler;
import app.callbacks.DataListener;
import app.callbacks.ItemSelectionListener;
import app.callbacks.SelectionCallback;
import app.model.RatioConfig;

public class SelectionViewHolder extends RecyclerView.ViewHolder implements ItemSelectionListener {
    public ImageView image;
    public ImageView selectedBackground;
    public RatioConfig item;
    public SelectionCallback adapterListener;
    public MixedCallbackHandler clickListener;
    public DataListener actionListener;

    public SelectionViewHolder(@NonNull View itemView,
                               SelectionCallback adapterListener,
                               MixedCallbackHandler clickListener,
                               DataListener actionListener) {
        super(itemView);
        image = itemView.findViewById(R.id.item_image);
        selectedBackground = itemView.findViewById(R.id.ic_bg_selected);
        this.adapterListener = adapterListener;
        this.clickListener = clickListener;
        this.actionListener = actionListener;
    }

    /**
     * There are three outcomes. A locked item at the position shows the selected icon with a 600
     * ms fade-in. A locked item elsewhere is unlocked and fades from 0.5 to 0 over 300 ms. An
     * unlocked item hides the badge at once and clears any leftover animation from a recycled
     * view.
     */
    @Override
    public void onItemSelected(RatioConfig data, int position) {
        this.item = data;
        image.setImageResource(data.ratio.iconRes);
        if (data.locked && getAdapterPosition() == position) {
            // Set icon background
            selectedBackground.setImageResource(data.ratio.selectedIconRes);
            selectedBackground.setVisibility(View.VISIBLE);
            //set selected
            data.locked = true;

            // set animation when selected
            Animation selectedBg = new AlphaAnimation(0.0f, 1.0f);
            selectedBg.setInterpolator(new DecelerateInterpolator());
            selectedBg.setDuration(600);
            selectedBackground.setAnimation(selectedBg);

        } else if (data.locked && getAdapterPosition() != position) {
            selectedBackground.setVisibility(View.INVISIBLE);
            data.locked = false;
            Animation selectedBg = new AlphaAnimation(0.5f, 0.0f);
            selectedBg.setInterpolator(new AccelerateInterpolator());
            selectedBg.setDuration(300);
            selectedBackground.setAnimation(selectedBg);
        } else {
            selectedBackground.clearAnimation();
            selectedBackground.setVisibility(View.INVISIBLE);
        }
    }

}
